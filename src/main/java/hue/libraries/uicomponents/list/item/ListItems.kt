package hue.libraries.uicomponents.list.item

/**
 * Makes the rows of the lists.
 */
object ListItems {
    fun create(value: Any, title: String, subtitle: String, id: String, checked: Boolean, checkable: Boolean): ListItem =
        ListItem(value, true, id, title, subtitle, checked, checkable)

    fun header(title: String): ListItem = HeaderListItem(title)

    fun checkBoxItem(user: Any, id: String, title: String, type: CheckBoxType, subtitle: String): ListItem =
        ListItem(user, true, id, title, subtitle, type == CheckBoxType.CHECKED, true)

    fun listItem(user: Any, id: String, title: String, subtitle: String): ListItem = ListItem(user, true, id, title, subtitle)

    fun group(group: Any, id: String, title: String, subtitle: String): ListItem =
        ListItem(group, true, id, title, subtitle, group = group)

    /** A row with a title (also its id) and subtitle; an icon of 0 is none. */
    @JvmStatic
    fun createItem(value: Any, title: String, subtitle: String, iconRes: Int, checked: Boolean): ListItem =
        ListItem(value, true, title, title, subtitle, checked)

    /** A row that stands for the object with the id and nothing else. */
    @JvmStatic
    fun of(data: Any, id: String): ListItem = ListItem(data, true, id)
}

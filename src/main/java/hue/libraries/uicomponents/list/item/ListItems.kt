package hue.libraries.uicomponents.list.item

/**
 * Makes the rows of the lists.
 */
object ListItems {
    fun create(value: Any, title: String, subtitle: String, id: String, checked: Boolean, checkable: Boolean): ListItem =
        ListItem(value, title, subtitle, id, checked, checkable)

    fun header(title: String): ListItem = ListItem(null, title, null, "header:$title", false, false, isHeader = true)

    fun group(group: Any, id: String, title: String, subtitle: String): ListItem =
        ListItem(group, title, subtitle, id, false, false, group)
}

package hue.libraries.uicomponents.list.item

/**
 * A row of a list: a header (title only) or an entry with its value, texts, check state and, for
 * a room or zone entry, its group.
 */
class ListItem(
    val value: Any?,
    val title: String,
    val subtitle: String?,
    val id: String,
    val isChecked: Boolean,
    val isCheckable: Boolean,
    val group: Any? = null,
    val isHeader: Boolean = false
) {
    fun hasGroup(): Boolean = group != null
}

package hue.libraries.uicomponents.list.item

/**
 * One row of a list of the uicomponents library: the object it stands for, whether it can be
 * selected, its id and texts; a checkable row has its check state, a room or zone row its group,
 * and a header row only its title.
 */
open class ListItem(
    val data: Any?,
    val selectable: Boolean,
    val id: String,
    val label: String = "",
    val description: String? = "",
    val isChecked: Boolean = false,
    val isCheckable: Boolean = false,
    val group: Any? = null,
    val isHeader: Boolean = false
) {
    val value: Any? get() = data
    val payload: Any? get() = data
    val title: String get() = label
    val subtitle: String? get() = description

    fun hasGroup(): Boolean = group != null
}

/** A light row: switch, reachability, colour and brightness of the light. */
class LightListItem(data: Any, selectable: Boolean, id: String, label: String, description: String,
                    val enabled: Boolean, val reachable: Boolean, val color: Int, val brightness: Int)
    : ListItem(data, selectable, id, label, description)

/** A row with a fixed colour and no switch. */
class PlaceholderListItem(data: Any, selectable: Boolean, id: String, label: String, description: String, val color: Int)
    : ListItem(data, selectable, id, label, description)

/** A row with a switch and a fixed colour, without brightness. */
class ExtraColoredListItem(data: Any, selectable: Boolean, id: String, label: String, description: String,
                           val enabled: Boolean, val color: Int)
    : ListItem(data, selectable, id, label, description)

/** A header row: only its title. */
class HeaderListItem(title: String) : ListItem(null, false, "header:$title", title, null, isHeader = true)

/** A cell of an icon grid: the object it stands for (a room class, a light archetype), its title and icon. */
class GroupClassListItem(data: Any, id: String, title: String, val iconRes: Int) : ListItem(data, true, id, title)

/** Whether a check box row is checked. */
enum class CheckBoxType { CHECKED, UNCHECKED }

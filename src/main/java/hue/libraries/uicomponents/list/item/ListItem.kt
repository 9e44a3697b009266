package hue.libraries.uicomponents.list.item

/**
 * One row of a list of the uicomponents library: the object it stands for, its id, its texts and
 * whether it can be selected.
 */
open class ListItem(
    val data: Any,
    val selectable: Boolean,
    val id: String,
    val label: String = "",
    val description: String = ""
)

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

object ListItems {
    /** A row that stands for the object with the id and nothing else. */
    @JvmStatic
    fun of(data: Any, id: String): ListItem = ListItem(data, true, id)
}

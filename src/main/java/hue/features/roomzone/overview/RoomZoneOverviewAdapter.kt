/*
 * Lists rooms then zones in one drag-sortable list, split at zoneStart, which setGroups sets
 * together with the items. The drag callback lets only group rows move, and only within their own
 * part: each accepted move reorders the adapter's items and reports that part's groups in their
 * new order, and releasing the row reports the drop.
 */
package hue.features.roomzone.overview

import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import hue.libraries.uicomponents.list.adapter.ListItemAdapter
import hue.libraries.uicomponents.list.item.ListItem

/**
 * The overview's rows: rooms first, zones from zoneStart on. A group row can be dragged within its
 * part; each step is reported, and the drop once.
 */
class RoomZoneOverviewAdapter(
    private val onGroupMoved: (Pair<RoomZoneGroupKind, List<ListItem>>) -> Unit,
    private val onClick: (ListItem, View) -> Unit,
    private val onItemDropped: () -> Unit
) : ListItemAdapter() {

    private var zoneStart = 0

    fun setGroups(groups: List<ListItem>, zoneStart: Int) {
        this.zoneStart = zoneStart
        setItems(groups)
    }

    override fun onItemClick(item: ListItem, view: View) = onClick(item, view)

    /**
     * Positions below zoneStart are rooms: with zoneStart 3, positions 0 to 2 are rooms and 3
     * onward are zones.
     */
    private fun kindAt(position: Int) = if (position < zoneStart) RoomZoneGroupKind.ROOM else RoomZoneGroupKind.ZONE

    fun createDragCallback(): ItemTouchHelper.Callback = object : ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) {
        override fun getDragDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int =
            if (items[viewHolder.adapterPosition].hasGroup()) super.getDragDirs(recyclerView, viewHolder) else 0

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // A move across the room/zone boundary or onto a row without a group is refused, and
            // the row stays where it is.
            if (kindAt(from) != kindAt(to) || !items[to].hasGroup()) {
                return false
            }
            items.add(to, items.removeAt(from))
            notifyItemMoved(from, to)
            // Only the moved part's group rows are reported, without its other rows.
            val range = if (kindAt(from) == RoomZoneGroupKind.ROOM) items.subList(0, zoneStart) else items.subList(zoneStart, items.size)
            onGroupMoved(Pair(kindAt(from), range.filter { it.hasGroup() }))
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            onItemDropped()
        }
    }
}

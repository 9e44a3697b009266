/*
 * Extends ListItemAdapter with a click callback and an extra view type for GroupClassListItems,
 * drawn as IconTitleViews whose icon comes from the item's iconRes. updateItems either replaces
 * everything through setItems when no item callback was given, or diffs the old list against the
 * new one with that callback and dispatches only the changes it finds.
 */
package hue.libraries.uicomponents.list.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import hue.libraries.uicomponents.list.IconTitleView
import hue.libraries.uicomponents.list.item.GroupClassListItem
import hue.libraries.uicomponents.list.item.ListItem

/**
 * The rows of ListItemAdapter, and icon cells for GroupClassListItems; a click on a row goes to
 * the given function. With an item callback, new items change only the rows it finds changed.
 */
class ListAdapter(
    private val onItemClicked: (ListItem, View) -> Unit,
    private val itemCallback: DiffUtil.ItemCallback<ListItem>? = null
) : ListItemAdapter() {

    fun updateItems(newItems: List<ListItem>) {
        // Without a callback this returns through setItems, a full rebind of every row.
        val callback = itemCallback ?: return setItems(newItems)
        // A snapshot taken before items is cleared below, so the diff compares against the old
        // contents.
        val oldItems = items.toList()
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                callback.areItemsTheSame(oldItems[oldPosition], newItems[newPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                callback.areContentsTheSame(oldItems[oldPosition], newItems[newPosition])
        })
        // Items are replaced before dispatching, so the rebinds the dispatch triggers read the new
        // list.
        items.clear()
        items.addAll(newItems)
        diff.dispatchUpdatesTo(this)
    }

    override fun onItemClick(item: ListItem, view: View) = onItemClicked(item, view)

    /**
     * Checked before the base rules, so icon cells never fall into the header, checkable or plain
     * types.
     */
    override fun getItemViewType(position: Int): Int =
        if (items[position] is GroupClassListItem) ICON else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType != ICON) {
            return super.onCreateViewHolder(parent, viewType)
        }
        val view = IconTitleView(parent.context)
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBind(item: ListItem, view: View) {
        if (item is GroupClassListItem && view is IconTitleView) {
            view.iconView.setImageResource(item.iconRes)
        }
    }

    private companion object {
        /**
         * 3 follows the base adapter's types 0 to 2, so the values do not collide.
         */
        const val ICON = 3
    }
}

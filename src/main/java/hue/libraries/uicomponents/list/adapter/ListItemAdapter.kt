/*
 * Holds a mutable list of ListItems and maps each to one of three view types, header, checkable or
 * plain, each built as a full-width row view. Binding fills the title, subtitle and check state
 * according to what the view implements, wires clicks on non-header rows to onItemClick, then
 * calls onBind so subclasses can add to the row.
 */
package hue.libraries.uicomponents.list.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleCheckboxView
import hue.libraries.uicomponents.list.LeftIconTitleSubtitleView
import hue.libraries.uicomponents.list.SubtitleAware
import hue.libraries.uicomponents.list.TitleAware
import hue.libraries.uicomponents.list.TitleView
import hue.libraries.uicomponents.list.ViewWithCheckBox
import hue.libraries.uicomponents.list.item.ListItem

/**
 * Shows list items as rows: headers as titles, checkable items with a check box, others with
 * title and subtitle. A click on a row goes to onItemClick.
 */
open class ListItemAdapter : RecyclerView.Adapter<ListItemAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    val items = mutableListOf<ListItem>()

    open fun setItems(newItems: List<ListItem>) {
        items.clear()
        items.addAll(newItems)
        notifyDataSetChanged()
    }

    open fun onItemClick(item: ListItem, view: View) {}

    open fun onBind(item: ListItem, view: View) {}

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // Header wins over checkable: an item that is both is shown as a title only.
        return when {
            item.isHeader -> HEADER
            item.isCheckable -> CHECKABLE
            else -> PLAIN
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = when (viewType) {
            HEADER -> TitleView(parent.context)
            CHECKABLE -> LeftIconTitleSubtitleCheckboxView(parent.context)
            else -> LeftIconTitleSubtitleView(parent.context)
        }
        view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        val view = holder.itemView
        (view as? TitleAware)?.setTitle(item.title)
        if (view is SubtitleAware) {
            SubtitleAware.SubtitleHelper.setSubtitle(view, item.subtitle)
        }
        if (view is ViewWithCheckBox) {
            // Clears any click listener a previous binding or a subclass left on the recycled
            // check box before its state is set.
            view.checkBox.setOnClickListener(null)
            view.setChecked(item.isChecked)
        }
        // Headers get no click listener, so tapping a section title does nothing here.
        if (!item.isHeader) {
            // The listener captures this item, so it has to be set on every bind or a recycled row
            // would report its old item.
            view.setOnClickListener { onItemClick(item, it) }
        }
        // Runs last, so a subclass's changes to the row win over the defaults set above.
        onBind(item, view)
    }

    private companion object {
        const val HEADER = 0
        const val CHECKABLE = 1
        const val PLAIN = 2
    }
}

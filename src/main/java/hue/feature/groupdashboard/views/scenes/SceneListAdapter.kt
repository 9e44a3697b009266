/*
 * Keeps the scene items in a mutable list that the drag callback reorders in place. updateItems
 * replaces the list with a copy, and currentItems returns a copy. Each bound card shows its
 * scene's name and reports taps and long presses.
 */
package hue.feature.groupdashboard.views.scenes

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.list.item.ListItem

/**
 * The scene cards: a tap recalls, a long press offers the scene's options, a drag reorders them
 * and the new order is handed on with each move.
 */
class SceneListAdapter(
        private val context: Context,
        private val longClicked: (ListItem) -> Unit,
        private val clicked: (ListItem, View) -> Unit,
        private val orderChanged: (List<ListItem>) -> Unit,
        dragCallback: SceneDragCallback
) : RecyclerView.Adapter<SceneListAdapter.Holder>() {

    private var items: MutableList<ListItem> = mutableListOf()

    init {
        // Each drag step moves one item, e.g. from 2 to 0 turns A B C into C A B, then tells the
        // RecyclerView and hands on the new order.
        dragCallback.setOnMove { from, to ->
            items.add(to, items.removeAt(from))
            notifyItemMoved(from, to)
            // The live list is passed on, not a copy, so later moves change what a receiver that
            // keeps it holds.
            orderChanged(items)
        }
    }

    fun updateItems(newItems: List<ListItem>) {
        items = newItems.toMutableList()
        notifyDataSetChanged()
    }

    fun currentItems(): List<ListItem> = items.toList()

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(context).inflate(R.layout.list_item_dashboard_scene, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.title.text = (item.data as SceneData).name
        holder.itemView.setOnClickListener { clicked(item, it) }
        holder.itemView.setOnLongClickListener {
            longClicked(item)
            true
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.scene_card_title)
    }
}

/*
 * Binds each list item to a row of the dashboard's lights list, with title, subtitle, an opaque
 * background colour, and a switch and slider shown by the item's kind. updateItems replaces the
 * whole list. Each bind clears the row's old listeners before setting values, then wires the
 * switch and slider to the new card. The three callbacks get taps on a row, switch changes, and
 * the brightness chosen when a slider drag ends.
 */
package hue.feature.groupdashboard.views.lights

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import hue.feature.groupdashboard.R
import hue.libraries.uicomponents.list.item.ExtraColoredListItem
import hue.libraries.uicomponents.list.item.LightListItem
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.list.item.PlaceholderListItem

/**
 * The rows of the lights list: title, subtitle and colour; lights and plugs with a switch, lights
 * with a brightness slider too.
 */
class LightsListAdapter(
        private val itemClicked: (ListItem, View) -> Unit,
        private val toggleLight: (LightCard, Boolean) -> Unit,
        private val changeBrightness: (LightCard, Int, Boolean) -> Unit
) : RecyclerView.Adapter<LightsListAdapter.Holder>() {

    /**
     * Starts empty, so the list shows no rows before the first updateItems.
     */
    private var items: List<ListItem> = emptyList()

    fun updateItems(newItems: List<ListItem>) {
        items = newItems
        // Redraws every row, since old and new items are not compared.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_dashboard_light, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        // Every item must carry a LightCard as its data, or this cast throws.
        val card = item.data as LightCard
        holder.title.text = item.label
        holder.subtitle.text = item.description
        holder.itemView.setOnClickListener { itemClicked(item, it) }
        // Cleared first, so setting isChecked below on a recycled row does not call toggleLight
        // for the card it showed before.
        holder.switch.setOnCheckedChangeListener(null)
        holder.slider.setOnSeekBarChangeListener(null)
        val color: Int
        when (item) {
            is LightListItem -> {
                color = if (item.enabled) item.color else OFF_COLOR
                holder.switch.visibility = View.VISIBLE
                holder.switch.isChecked = item.enabled
                holder.switch.isEnabled = item.reachable
                // INVISIBLE keeps the slider's space in the row for lights that are off or
                // unreachable, unlike the GONE of the other item kinds.
                holder.slider.visibility = if (item.enabled && item.reachable) View.VISIBLE else View.INVISIBLE
                holder.slider.progress = item.brightness
            }
            is ExtraColoredListItem -> {
                color = item.color
                holder.switch.visibility = View.VISIBLE
                holder.switch.isChecked = item.enabled
                holder.slider.visibility = View.GONE
            }
            is PlaceholderListItem -> {
                color = item.color
                holder.switch.visibility = View.GONE
                holder.slider.visibility = View.GONE
            }
            else -> color = OFF_COLOR
        }
        // OR-ing in 0xFF000000 makes the background opaque, e.g. OFF_COLOR 0x404040 becomes
        // 0xFF404040.
        holder.itemView.setBackgroundColor(0xFF000000.toInt() or color)
        holder.switch.setOnCheckedChangeListener { _, isChecked -> toggleLight(card, isChecked) }
        holder.slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            // Brightness is sent once, when the user lets go, and always with on set to true, not
            // on each progress step.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                changeBrightness(card, seekBar.progress, true)
            }
        })
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.light_card_title)
        val subtitle: TextView = view.findViewById(R.id.light_card_subtitle)
        val switch: SwitchCompat = view.findViewById(R.id.light_card_switch)
        val slider: SeekBar = view.findViewById(R.id.light_card_slider)
    }

    private companion object {
        const val OFF_COLOR = 0x404040
    }
}

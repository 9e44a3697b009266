package hue.feature.select.rooms

import android.view.View
import hue.feature.select.GroupChoice
import hue.libraries.uicomponents.list.ViewWithCheckBox
import hue.libraries.uicomponents.list.adapter.ListItemAdapter
import hue.libraries.uicomponents.list.item.ListItem

/** The rooms to choose from: a click on a row and a click on its check box each report the room. */
class SelectRoomsAdapter(
    private val onGroupSelected: (ListItem, View?) -> Unit,
    private val onCheckboxClick: (GroupChoice, Boolean) -> Unit
) : ListItemAdapter() {

    fun updateItems(items: List<ListItem>) = setItems(items)

    override fun onItemClick(item: ListItem, view: View) = onGroupSelected(item, view)

    override fun onBind(item: ListItem, view: View) {
        if (view is ViewWithCheckBox) {
            view.checkBox.setOnClickListener { onCheckboxClick(item.payload as GroupChoice, view.checkBox.isChecked) }
        }
    }
}

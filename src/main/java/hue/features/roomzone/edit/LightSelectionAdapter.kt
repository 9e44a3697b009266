package hue.features.roomzone.edit

import android.view.View
import hue.libraries.uicomponents.list.ViewWithCheckBox
import hue.libraries.uicomponents.list.adapter.ListItemAdapter
import hue.libraries.uicomponents.list.item.ListItem

/**
 * The lights to choose from: a click on a row and a click on its check box each report the light.
 */
class LightSelectionAdapter(
    private val onLightSelected: (ListItem, View?) -> Unit,
    private val onCheckboxClick: (LightSelection, Boolean) -> Unit
) : ListItemAdapter() {

    override fun onItemClick(item: ListItem, view: View) = onLightSelected(item, view)

    override fun onBind(item: ListItem, view: View) {
        if (view is ViewWithCheckBox) {
            view.checkBox.setOnClickListener { onCheckboxClick(item.value as LightSelection, view.checkBox.isChecked) }
        }
    }
}

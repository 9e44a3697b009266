package hue.libraries.uicomponents.list

import androidx.appcompat.widget.SwitchCompat

/**
 * A row with an on/off switch; [applyCheckedAnimation] shows the switch's state on the row.
 */
interface SwitchAware {
    val switchView: SwitchCompat

    fun setSwitchChecked(isChecked: Boolean) {
        switchView.isChecked = isChecked
    }

    fun setOnCheckedListener(listener: (isChecked: Boolean) -> Unit) {
        switchView.setOnCheckedChangeListener { _, isChecked -> listener(isChecked) }
    }

    fun applyCheckedAnimation(isUserChoice: Boolean)
}

package hue.libraries.uicomponents.list

import androidx.appcompat.widget.SwitchCompat

/**
 * A row with an on/off switch. A row that shows its switch state beyond the switch itself (card
 * colours) does so in [applyCheckedAnimation]; a plain switch row shows it on the switch alone.
 */
interface SwitchAware {
    val switchView: SwitchCompat

    fun setSwitchChecked(isChecked: Boolean) = SwitchHelper.setChecked(this, isChecked)

    fun setOnCheckedListener(listener: (isChecked: Boolean) -> Unit) =
        SwitchHelper.setOnCheckedListener(this, listener)

    fun applyCheckedAnimation(isUserChoice: Boolean) {
        // The switch already shows the state; a plain switch row has nothing more to draw.
    }

    object SwitchHelper {
        @JvmStatic
        fun setChecked(view: SwitchAware, isChecked: Boolean) {
            view.switchView.isChecked = isChecked
        }

        @JvmStatic
        fun setOnCheckedListener(view: SwitchAware, listener: (isChecked: Boolean) -> Unit) {
            view.switchView.setOnCheckedChangeListener { _, isChecked -> listener(isChecked) }
        }
    }
}

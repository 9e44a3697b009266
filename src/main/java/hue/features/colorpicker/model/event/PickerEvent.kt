package hue.features.colorpicker.model.event

import androidx.annotation.ColorInt

/**
 * What a colour picker's model asks of its spectrum: a pin put on a point (relative) or where a
 * colour lies, a pin taken off, or the spectrum's indicator made anew.
 */
sealed class PickerEvent {
    class PinLocated(val id: String, val x: Float, val y: Float) : PickerEvent()
    class PinColored(val id: String, @ColorInt val color: Int, val brightness: Int) : PickerEvent()
    class PinRemoved(val id: String) : PickerEvent()
    object Reset : PickerEvent()
}

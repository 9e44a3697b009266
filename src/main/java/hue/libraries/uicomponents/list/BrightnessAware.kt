package hue.libraries.uicomponents.list

import hue.libraries.uicomponents.widgets.HueBrightnessSlider

/**
 * A row with a brightness slider and listeners for its drags: each change (with true while
 * dragging, false for the value at release), the start and the end of a drag.
 */
interface BrightnessAware {
    val brightnessSlider: HueBrightnessSlider

    fun setBrightness(value: Int)

    fun setBrightnessChangeListener(listener: Function2<Int, Boolean, Unit>?)

    fun setBrightnessEnabled(enabled: Boolean)

    fun setBrightnessStartListener(listener: Function0<Unit>?)

    fun setBrightnessStopListener(listener: Function0<Unit>?)

    object BrightnessHelper {
        @JvmStatic
        fun setBrightness(view: BrightnessAware, value: Int) {
            view.brightnessSlider.progress = value
        }
    }
}

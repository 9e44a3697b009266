package hue.libraries.uicomponents.headerbar

import androidx.annotation.ColorInt

/**
 * What the header bar shows: the title, the brightness (1..254) on its slider, whether the
 * lights are on, whether the slider is shown, and the card's background: one colour or a gradient
 * of several.
 */
sealed class HeaderBarState(
    val title: String,
    val brightness: Int,
    val isOn: Boolean,
    val sliderVisibility: SliderVisibility
) {
    class Solid(
        title: String,
        brightness: Int,
        isOn: Boolean,
        sliderVisibility: SliderVisibility,
        @ColorInt val color: Int
    ) : HeaderBarState(title, brightness, isOn, sliderVisibility)

    class MultiColor(
        title: String,
        brightness: Int,
        isOn: Boolean,
        sliderVisibility: SliderVisibility,
        val colors: IntArray
    ) : HeaderBarState(title, brightness, isOn, sliderVisibility)
}

/**
 * Whether the header bar shows its brightness slider.
 */
enum class SliderVisibility {
    Visible,
    Hidden
}

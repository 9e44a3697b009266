package hue.libraries.uicomponents.swatches

import androidx.annotation.ColorInt

/**
 * What one swatch shows: nothing, a colour or a picture, and whether it is the selected one.
 */
sealed class SwatchState(private val selection: SelectionState) {

    fun selection(): SelectionState = selection

    class EmptyState(selection: SelectionState) : SwatchState(selection)

    class ColorState(@ColorInt private val color: Int, selection: SelectionState) : SwatchState(selection) {
        fun color(): Int = color
    }

    class DrawableState(private val drawableRes: Int, selection: SelectionState) : SwatchState(selection) {
        fun drawableRes(): Int = drawableRes
    }
}

/**
 * Whether a swatch is the one last picked.
 */
enum class SelectionState {
    Selected,
    NotSelected
}

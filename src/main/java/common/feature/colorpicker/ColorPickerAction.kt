package common.feature.colorpicker

/**
 * What a colour picker screen asks its activity to do: close (handing back the result), or open
 * another screen of the app by its intent action.
 */
sealed class ColorPickerAction {
    object Close : ColorPickerAction()

    class OpenHueAction(val target: String) : ColorPickerAction()
}

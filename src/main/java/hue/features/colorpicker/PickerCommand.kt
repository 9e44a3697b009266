package hue.features.colorpicker

/** What a colour picker's view asks of its model: to go back, closing the picker. */
sealed class PickerCommand {
    object Back : PickerCommand()
}

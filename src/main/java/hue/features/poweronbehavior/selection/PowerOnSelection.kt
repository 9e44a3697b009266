package hue.features.poweronbehavior.selection

/**
 * What a light does when its power comes on: the bridge's default (full bright white), the state
 * it had before the power went off, or a custom state: a white shade (preset) or a colour (named),
 * shown by its colour, or a brightness alone (default icon).
 */
sealed class PowerOnSelection {
    object PowerOnSelectionDefault : PowerOnSelection()

    object PowerOnSelectionPowerFail : PowerOnSelection()

    data class PowerOnSelectionPreset(val presetIconId: Int) : PowerOnSelection()

    data class PowerOnSelectionNamed(val namedIconId: Int) : PowerOnSelection()

    object PowerOnSelectionDefaultIcon : PowerOnSelection()
}

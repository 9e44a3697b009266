package hue.features.poweronbehavior

import hue.features.poweronbehavior.selection.PowerOnSelection

/** A light's power-on behaviour to apply. */
data class PowerOnBehavior(val lightId: String, val selection: PowerOnSelection)

/** What the power-on screens ask their activity to do. */
sealed class PowerOnAction {
    data class PowerOnLightCommand(val behavior: PowerOnBehavior) : PowerOnAction()

    data class ShowOverview(val lightId: String) : PowerOnAction()

    data class ShowColorPicker(val lightId: String, val selection: PowerOnSelection) : PowerOnAction()

    object ShowNotSupportedBanner : PowerOnAction()

    object ShowSoftwareUpdateBanner : PowerOnAction()
}

/** What the user did on a power-on screen, for whoever follows it. */
sealed class PowerOnNavigationEvent {
    data class ToolbarClicked(val lightId: String?) : PowerOnNavigationEvent()
}

package hue.features.poweronbehavior

import hue.features.poweronbehavior.selection.PowerOnSelection

/** A light's power-on behaviour to apply. */
data class PowerOnBehavior(val lightId: String, val selection: PowerOnSelection)

/** What the power-on screens ask their activity to do. */
sealed class PowerOnSetupArgs {
    data class PowerOnLightCommand(val behavior: PowerOnBehavior) : PowerOnSetupArgs()

    data class ShowOverview(val lightId: String) : PowerOnSetupArgs()

    data class ShowColorPicker(val lightId: String, val selection: PowerOnSelection) : PowerOnSetupArgs()

    object ShowNotSupportedBanner : PowerOnSetupArgs()

    object ShowSoftwareUpdateBanner : PowerOnSetupArgs()
}

/** What the user did on a power-on screen, for whoever follows it. */
sealed class PowerOnNavigationEvent {
    data class ToolbarClicked(val lightId: String?) : PowerOnNavigationEvent()
}

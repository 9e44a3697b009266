package hue.feature.groupdashboard.screen

/**
 * The model of the screen the dashboard shows now; it gets the header's and the buttons' events.
 */
interface ScreenViewModel {
    fun onSwitchToggled(isOn: Boolean)
    fun onBrightnessChanged(brightness: Int, isTracking: Boolean)
    fun onColorClicked()
    fun onColorTemperatureClicked()
    fun onCreateSceneClicked()
}

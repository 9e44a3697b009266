package hue.feature.groupdashboard

/**
 * The three screens the dashboard shows in its content frame.
 */
sealed class DashboardScreen {
    object Lights : DashboardScreen()
    object Scenes : DashboardScreen()
    object Spectrum : DashboardScreen()
}

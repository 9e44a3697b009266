package hue.libraries.uicomponents.list

/**
 * A room or zone card: whether a click on it plays the shake animation before it is passed on.
 * Another thing than hue.feature.groupdashboard.GroupDashboardViewModel (the dashboard's view model).
 */
interface GroupDashboardViewModel {
    var shouldWiggle: Boolean
}

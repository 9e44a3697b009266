package hue.feature.groupdashboard

import hue.libraries.hueaction.ColorPickerArgs
import hue.libraries.hueaction.SceneEditorArgs

/**
 * Where the dashboard goes next: closed, or to a light's colour picker or the scene editor.
 */
sealed class DashboardNavigation {
    object Close : DashboardNavigation()
    class OpenLight(val action: ColorPickerArgs) : DashboardNavigation()
    class OpenScene(val action: SceneEditorArgs) : DashboardNavigation()
    class EditScene(val action: SceneEditorArgs) : DashboardNavigation()
}


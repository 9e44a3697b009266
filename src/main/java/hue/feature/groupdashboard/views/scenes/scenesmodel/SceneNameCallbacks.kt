package hue.feature.groupdashboard.views.scenes.scenesmodel

/**
 * Tells the screen that holds the scenes that one of them was renamed.
 */
object SceneNameCallbacks {
    interface SceneNameListener {
        fun onSceneNameChanged()
    }
}

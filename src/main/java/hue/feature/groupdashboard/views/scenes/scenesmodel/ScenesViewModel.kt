package hue.feature.groupdashboard.views.scenes.scenesmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue2.common.scene.SceneRecord

/**
 * The scenes of a screen and the screen that holds them: the dashboard hears of each new scene's
 * name and position, the scene editor of the scene it saved and of a name given to it. A
 * listener hears only what it takes.
 */
class ScenesViewModel(var listener: ScenesListener) : ViewModel() {

    interface ScenesListener {
        fun onSceneCreated(sceneName: String, position: Int) {}

        fun onSceneSaved(sceneRecord: SceneRecord, roomId: Int) {}

        fun setSceneData(name: String, scene_const: Int) {}
    }

    /** A scene was named for the position. */
    fun sceneCreated(sceneName: String, position: Int) {
        listener.onSceneCreated(sceneName, position)
    }

    /** The scene is on the bridge, for the room. */
    fun sceneSaved(sceneRecord: SceneRecord, roomId: Int) {
        listener.onSceneSaved(sceneRecord, roomId)
    }

    /** The scene was given a name; scene_const is where the scene comes from (SceneSource). */
    fun sceneNamed(name: String, scene_const: Int) {
        listener.setSceneData(name, scene_const)
    }
}

class ScenesViewModelFactory(private val listener: ScenesViewModel.ScenesListener) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ScenesViewModel(listener) as T
}

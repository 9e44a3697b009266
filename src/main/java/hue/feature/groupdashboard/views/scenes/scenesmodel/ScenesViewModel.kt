package hue.feature.groupdashboard.views.scenes.scenesmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Scenes made on the dashboard: tells the listener of each new scene's name and position.
 */
class ScenesViewModel(private val listener: ScenesListener) : ViewModel() {

    interface ScenesListener {
        fun onSceneCreated(sceneName: String, position: Int)
    }

    /** A scene was named for the position. */
    fun sceneCreated(sceneName: String, position: Int) {
        listener.onSceneCreated(sceneName, position)
    }
}

class ScenesViewModelFactory(private val listener: ScenesViewModel.ScenesListener) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ScenesViewModel(listener) as T
}

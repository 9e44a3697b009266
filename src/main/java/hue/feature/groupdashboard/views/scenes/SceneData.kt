package hue.feature.groupdashboard.views.scenes

/**
 * A scene card: the scene's id and name.
 * Another thing than adk.model.scene.SceneData (a bridge scene with its stored picture).
 */
class SceneData(private val id: String, val name: String) {
    fun id(): String = id
}

/**
 * What the scenes list shows next: the scenes, and a dialog to open over them if any.
 */
abstract class SceneListState(private val scenes: List<SceneData>) {
    fun scenes(): List<SceneData> = scenes

    /** Just the scenes. */
    class Scenes(scenes: List<SceneData>) : SceneListState(scenes)

    /** A scene could not be made: the reason to tell. */
    class CreationFailed(scenes: List<SceneData>, private val title: String, private val message: String) : SceneListState(scenes) {
        fun title() = title
        fun message() = message
    }

    /** The options of a scene: rename, edit, delete. */
    class SceneOptions(scenes: List<SceneData>, private val sceneId: String) : SceneListState(scenes) {
        fun sceneId() = sceneId
    }

    /** Deleting a scene is to be confirmed. */
    class SceneDeletion(scenes: List<SceneData>, val sceneId: String) : SceneListState(scenes)
}

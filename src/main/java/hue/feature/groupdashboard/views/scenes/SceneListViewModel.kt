/*
 * Keeps one group's scene list: scenes come from the bridge model store, sorted by an order saved
 * in shared preferences per bridge and group, and go out as SceneListState values. A tap recalls a
 * scene, while creating, renaming and deleting send local REST changes to the bridge whose
 * callbacks reload the list. The dialogs read the latest state, so requestDelete must set
 * SceneDeletion before the delete dialog is built. A created scene's id is announced once through
 * sceneAdded.
 */
package hue.feature.groupdashboard.views.scenes

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider
import com.philips.lighting.hue2.common.repository.RoomRepository
import com.philips.lighting.hue2.model.bridge.store.BridgeModelStore
import common.util.android.event.EventWrapper
import hue.feature.groupdashboard.GroupDashboardViewModel
import hue.feature.groupdashboard.R
import hue.feature.groupdashboard.screen.ScreenViewModel
import hue.libraries.uicomponents.list.item.ListItem
import timber.log.Timber

/**
 * The scenes of the dashboard's group, in the order the user gave them: recalled on a tap,
 * created, renamed and deleted on the bridge.
 */
class SceneListViewModel(
        private val bridgeWrapper: BridgeWrapper,
        private val groupViewModel: GroupDashboardViewModel,
        private val bridgeModelStore: BridgeModelStore,
        private val roomRepository: RoomRepository,
        private val context: Context
) : ViewModel(), ScreenViewModel {

    private val added = MutableLiveData<EventWrapper<String>>()
    private val state = MutableLiveData<SceneListState>()
    /**
     * -1 when the dashboard has no group; every lookup then uses -1.
     */
    private val groupId = groupViewModel.groupType?.id ?: -1
    private val orderPreferences = context.getSharedPreferences(ORDER_PREFERENCES, Context.MODE_PRIVATE)

    init {
        reloadScenes()
    }

    fun sceneAdded(): LiveData<EventWrapper<String>> = added

    fun sceneState(): LiveData<SceneListState> = state

    private fun scenes(): List<SceneData> {
        // Scenes missing from the comma-joined saved ids rank Int.MAX_VALUE, and since sortedBy is
        // stable they keep the store's order after the saved ones: saved "b,a" with scenes a, b, c
        // gives b, a, c.
        val order = orderPreferences.getString(orderKey(), "")!!.split(",")
        return bridgeModelStore.getScenes(groupId)
                .map { SceneData(it.identifier, it.name) }
                .sortedBy { order.indexOf(it.id()).let { i -> if (i < 0) Int.MAX_VALUE else i } }
    }

    /**
     * The key is the bridge identifier, a slash and the group id, so each group on each bridge
     * keeps its own order.
     */
    private fun orderKey() = bridgeWrapper.bridge.identifier + "/" + groupId

    fun reloadScenes() {
        // postValue may be called from any thread, so init and the bridge callbacks can use it;
        // the value arrives later on the main thread.
        state.postValue(SceneListState.Scenes(scenes()))
    }

    fun onSceneClicked(scene: SceneData) {
        recallScene(scene.id())
    }

    /** Recalls the scene on its group. */
    fun recallScene(sceneId: String) {
        // An unknown scene is skipped silently, and recall errors are only logged.
        val scene = bridgeWrapper.bridge.bridgeState.getScene(sceneId) ?: return
        scene.recall(BridgeConnectionType.LOCAL) { _, _, _, errors ->
            if (errors.isNotEmpty()) Timber.w("Scene %s not recalled: %s", sceneId, errors)
        }
    }

    /** Offers the scene's options. */
    fun showBottomSheetDialog(item: ListItem) {
        state.value = SceneListState.SceneOptions(scenes(), item.id)
    }

    fun requestDelete(sceneId: String) {
        state.value = SceneListState.SceneDeletion(scenes(), sceneId)
    }

    fun editScene(sceneId: String) {
        groupViewModel.editScene(sceneId)
    }

    fun onDragFinished() {
        state.value = SceneListState.Scenes(scenes())
    }

    /** Keeps the order of the cards for the group. */
    fun saveSceneOrder(context: Context, items: List<ListItem>) {
        // This is the same file and key that scenes() reads. apply() updates the in-memory values
        // at once and writes to disk later, so a following onDragFinished already sees the new
        // order.
        context.getSharedPreferences(ORDER_PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(orderKey(), items.joinToString(",") { it.id })
                .apply()
    }

    /** Stores the group's lights' current states as a new scene with the name. */
    fun createScene(name: String) {
        // No request is sent if the repository knows no such group.
        val group = roomRepository.getGroup(groupId) ?: return
        val body = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", name).put("type", "GroupScene").put("group", groupId.toString()).put("recycle", false)
        body.putArray("lights").apply { group.lightIds.forEach { add(it) } }
        bridgeWrapper.bridge.sendChange("POST", "/scenes", body, BridgeConnectionType.LOCAL) { _, _, responses, errors ->
            if (errors.isNotEmpty()) {
                state.postValue(SceneListState.CreationFailed(scenes(),
                        context.getString(R.string.Scene_CreationFailedTitle), errors.first().toString()))
            } else {
                // The first response's string value is taken as the new scene id and announced
                // once; without one, only the reload happens.
                responses.firstOrNull()?.stringValue?.let { added.postValue(EventWrapper(it)) }
                reloadScenes()
            }
        }
    }

    fun handleNewScene(sceneId: String) {
        recallScene(sceneId)
    }

    fun renameScene(sceneId: String, name: String) {
        // Reloads whether or not the bridge reported errors; deleting below does the same.
        bridgeWrapper.bridge.sendChange("PUT", "/scenes/$sceneId", JsonMapperProvider.getJsonMapper().createObjectNode().put("name", name),
                BridgeConnectionType.LOCAL) { _, _, _, _ -> reloadScenes() }
    }

    fun deleteScene(sceneId: String) {
        bridgeWrapper.bridge.sendChange("DELETE", "/scenes/$sceneId", null, BridgeConnectionType.LOCAL) { _, _, _, _ -> reloadScenes() }
    }

    override fun onSwitchToggled(isOn: Boolean) {
        groupViewModel.setOn(isOn)
    }

    override fun onBrightnessChanged(brightness: Int, isTracking: Boolean) {
    }

    override fun onColorClicked() {
    }

    override fun onColorTemperatureClicked() {
    }

    override fun onCreateSceneClicked() {
    }

    private companion object {
        const val ORDER_PREFERENCES = "dashboard_scene_order"
    }
}

/**
 * Passes the application context, as a ViewModel can outlive the activity that asked for it.
 */
class SceneListViewModelFactory(
        private val bridgeWrapper: BridgeWrapper,
        private val groupViewModel: GroupDashboardViewModel,
        private val bridgeModelStore: BridgeModelStore,
        private val roomRepository: RoomRepository,
        private val context: Context
) : ViewModelProvider.Factory {
    /**
     * modelClass is not checked: every request gets a SceneListViewModel cast to T.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
            SceneListViewModel(bridgeWrapper, groupViewModel, bridgeModelStore, roomRepository, context.applicationContext) as T
}

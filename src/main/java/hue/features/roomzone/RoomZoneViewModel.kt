/*
 * Holds the edit state of one room or zone while the user names it, picks its class and ticks its
 * lights, then creates, updates or deletes it through the repository. The mode decides at
 * construction whether an existing group is loaded. Each change replaces the single view-state
 * LiveData (editing, lights updated, no-lights warning, saving, finalize or close). Repository
 * callbacks post their results back, and any failure returns to editing. A connection change
 * refreshes the state only while it is plain editing.
 */
package hue.features.roomzone

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType
import com.philips.lighting.hue2.common.repository.RoomRepository
import com.philips.lighting.hue2.model.connection.ConnectionState2
import hue.features.roomzone.edit.LightSelection
import hue.libraries.hueaction.GroupListIconArgs
import hue.libraries.uicomponents.text.input.TextInputState
import timber.log.Timber

/**
 * Makes or changes a room or zone of the connected bridge: its name (required), class and lights.
 * A light is in one room at most, so a room's light list tells in which room each light is now.
 */
class RoomZoneViewModel(
    private val repository: RoomRepository,
    private val connectionState: LiveData<ConnectionState2>,
    private val mode: Mode,
    private val resources: Resources
) : ViewModel() {

    /**
     * Only edit mode loads a group. In every other mode, and when the lookup yields nothing, the
     * model acts as for a new group.
     */
    private val editedGroup: Group? = (mode as? Mode.Edit)?.let { repository.getGroup(it.id) }
    private val isZone = mode is Mode.ZoneCreation || editedGroup?.groupType == GroupType.ZONE
    private var name: String = editedGroup?.name ?: ""
    private var groupClass: GroupClass = editedGroup?.groupClass ?: GroupClass.OTHER
    /**
     * Keeps insertion order and ignores duplicates, so lights are saved in the order they were
     * first selected.
     */
    private val selectedLightIds = LinkedHashSet<String>(editedGroup?.lightIds ?: emptyList<String>())
    private val nameState = MutableLiveData<TextInputState>(TextInputState.TextValue(name, resources.getString(R.string.EditRoom_NameHint)))
    /**
     * Property initializers run in declaration order, so this line must stay below isZone,
     * editedGroup and selectedLightIds, which buildSelections reads.
     */
    private val selections = MutableLiveData<List<LightSelection>>(buildSelections())
    private val state = MediatorLiveData<RoomZoneViewState>()

    /**
     * The first value is set before the connection source is added. Connection changes then re-run
     * editing() only while the state is Editing, so saving, warning and closing states are left
     * alone.
     */
    init {
        state.value = editing()
        state.addSource(connectionState) {
            if (state.value is RoomZoneViewState.Editing) {
                state.value = editing()
            }
        }
    }

    fun viewState(): LiveData<RoomZoneViewState> = state

    fun nameFieldState(): LiveData<TextInputState> = nameState

    fun lightSelections(): LiveData<List<LightSelection>> = selections

    fun roomName(): String = editedGroup?.name
            ?: resources.getString(if (isZone) R.string.EditRoom_NewZone else R.string.EditRoom_NewRoom)

    fun showDefaultScenes(): Boolean = editedGroup == null

    /**
     * Valid in edit mode only; in any other mode the cast throws.
     */
    fun groupId(): Int = (mode as Mode.Edit).id

    fun groupClass(): GroupListIconArgs =
        if (isZone) GroupListIconArgs.Zone(groupClass) else GroupListIconArgs.Room(groupClass)

    fun updateGroupClass(groupClass: GroupClass, context: Context) {
        this.groupClass = groupClass
        state.value = editing()
    }

    fun updateName(name: String) {
        // Trims first, so "  Kitchen " becomes "Kitchen", and a name made only of spaces becomes
        // empty, which disables saving.
        this.name = name.trim()
        state.value = editing()
    }

    /** A blank name is refused with an error on the field. */
    fun commitName(name: String) {
        updateName(name)
        val hint = resources.getString(R.string.EditRoom_NameHint)
        nameState.value = if (this.name.isEmpty()) {
            TextInputState.Invalid(this.name, hint, R.string.EditRoom_NameRequired)
        } else {
            TextInputState.Valid(this.name, hint)
        }
    }

    fun updateLightSelection(light: LightSelection, isChecked: Boolean) {
        if (isChecked) {
            selectedLightIds.add(light.light().lightId())
        } else {
            selectedLightIds.remove(light.light().lightId())
        }
        val lights = buildSelections()
        selections.value = lights
        // Emits LightsUpdated with the rebuilt list rather than Editing, so connection changes
        // stop refreshing the state until editing is set again.
        state.value = RoomZoneViewState.LightsUpdated(lights, isSaveEnabled(), editedGroup != null, editedGroup != null, groupClass)
    }

    /** Deleting a group that scenes are made for goes through the screen of affected resources. */
    fun shouldLaunchDeleteAction(context: Context): Boolean {
        val group = editedGroup ?: return false
        // True only in edit mode, and only when some scene on the bridge belongs to this group.
        return group.bridge.bridgeState.scenes.any { scene -> scene.groupIdentifier == group.identifier }
    }

    fun deleteMessage(): String =
        resources.getString(if (isZone) R.string.EditRoom_DeleteZone else R.string.EditRoom_DeleteRoom, name)

    fun deleteRoom() {
        state.value = RoomZoneViewState.Saving(true, groupClass)
        // Success closes the screen; a failure returns to editing with save enablement recomputed.
        repository.deleteGroup(groupId(), callback { state.postValue(RoomZoneViewState.Close(groupClass)) })
    }

    /** Without lights the user is asked first. */
    fun saveRoom(activity: Activity, withDefaultScenes: Boolean) {
        // confirmSaveRoom saves without this check, and cancelWarning returns to editing.
        if (selectedLightIds.isEmpty()) {
            state.value = RoomZoneViewState.NoLightsWarning(name, editedGroup != null, groupClass)
        } else {
            confirmSaveRoom(activity, withDefaultScenes)
        }
    }

    fun confirmSaveRoom(activity: Activity, withDefaultScenes: Boolean) {
        // Only a non-empty name is required here; the connection is not checked.
        if (!isSaveEnabled(true)) {
            return
        }
        state.value = RoomZoneViewState.Saving(editedGroup != null, groupClass)
        // Copied before the asynchronous calls, so later ticks do not change what is saved.
        val lightIds = selectedLightIds.toList()
        val finalize = { state.postValue(RoomZoneViewState.Finalize(editedGroup != null, groupClass)) }
        if (editedGroup != null) {
            repository.updateGroup(groupId(), name, groupClass, lightIds, callback(finalize))
            return
        }
        repository.createGroup(if (isZone) GroupType.ZONE else GroupType.ROOM, name, groupClass, lightIds,
                BridgeResponseCallback { _, returnCode, responses, errors ->
                    val groupId = responses.firstOrNull { it.address == "id" }?.stringValue
                    if (returnCode != ReturnCode.SUCCESS || groupId == null) {
                        failed(errors)
                    } else if (withDefaultScenes && lightIds.isNotEmpty()) {
                        val bright = JsonNodeFactory.instance.objectNode().put("on", true).put("bri", 254)
                        repository.createScene(groupId, resources.getString(R.string.Scene_Bright), lightIds, bright, callback(finalize))
                    } else {
                        finalize()
                    }
                })
    }

    fun cancelWarning() {
        state.value = editing()
    }

    /**
     * Adapts a repository answer: SUCCESS runs onSuccess, and any other code goes to failed with
     * the errors.
     */
    private fun callback(onSuccess: () -> Unit) = BridgeResponseCallback { _, returnCode, _, errors ->
        if (returnCode == ReturnCode.SUCCESS) onSuccess() else failed(errors)
    }

    private fun failed(errors: List<Any>) {
        Timber.w("zonesetup::saving failed: %s", errors)
        // Uses postValue, which may be called from any thread, and returns to editing so the user
        // can retry.
        state.postValue(editing())
    }

    private fun isSaveEnabled(ignoreConnection: Boolean = false): Boolean =
        name.isNotEmpty() && (ignoreConnection || connectionState.value?.isConnected ?: false)

    private fun editing() = RoomZoneViewState.Editing(isSaveEnabled(), editedGroup != null, editedGroup != null, groupClass)

    private fun buildSelections(): List<LightSelection> {
        val roomOfLight = HashMap<String, String>()
        // Zones do not show room membership. For rooms, each light maps to the name of another
        // room that holds it; the edited room is skipped, so its own lights get no subtitle.
        if (!isZone) {
            for (room in repository.getGroups(GroupType.ROOM)) {
                if (room.identifier != editedGroup?.identifier) {
                    room.lightIds.forEach { roomOfLight[it] = room.name }
                }
            }
        }
        return repository.lights.map { light ->
            val room = roomOfLight[light.identifier]
            // Lights in no other room get an empty subtitle. A light listed in two rooms shows the
            // one iterated last.
            val subtitle = if (room != null) resources.getString(R.string.ZoneRoom_InRoom, room) else ""
            LightSelection(LightSelection.Light(light.identifier, light.name), selectedLightIds.contains(light.identifier), subtitle)
        }
    }
}

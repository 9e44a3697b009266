/*
 * Models the room/zone screen as a closed set of states, each fixing which of save and delete are
 * enabled or shown and carrying the room class; only LightsUpdated and NoLightsWarning add data of
 * their own.
 */
package hue.features.roomzone

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import hue.features.roomzone.edit.LightSelection

/**
 * What the room/zone screen shows: which controls are enabled, the room class, and the step of
 * saving or deleting it is at.
 */
sealed class RoomZoneViewState(
    private val saveEnabled: Boolean,
    private val deleteVisible: Boolean,
    private val deleteEnabled: Boolean,
    private val roomClass: GroupClass
) {
    fun isSaveEnabled() = saveEnabled
    fun isDeleteVisible() = deleteVisible
    fun isDeleteEnabled() = deleteEnabled
    fun roomClass() = roomClass

    class Editing(saveEnabled: Boolean, deleteVisible: Boolean, deleteEnabled: Boolean, roomClass: GroupClass) :
        RoomZoneViewState(saveEnabled, deleteVisible, deleteEnabled, roomClass)

    class LightsUpdated(private val lights: List<LightSelection>, saveEnabled: Boolean, deleteVisible: Boolean, deleteEnabled: Boolean, roomClass: GroupClass) :
        RoomZoneViewState(saveEnabled, deleteVisible, deleteEnabled, roomClass) {
        fun lights() = lights
    }

    /**
     * Save and delete are forced off while the no-lights warning is shown; only whether delete is
     * visible is kept from the caller.
     */
    class NoLightsWarning(private val roomName: String, deleteVisible: Boolean, roomClass: GroupClass) :
        RoomZoneViewState(false, deleteVisible, false, roomClass) {
        fun roomName() = roomName
    }

    /**
     * Saving and Finalize, like NoLightsWarning, keep delete's visibility but disable both save
     * and delete.
     */
    class Saving(deleteVisible: Boolean, roomClass: GroupClass) : RoomZoneViewState(false, deleteVisible, false, roomClass)

    class Finalize(deleteVisible: Boolean, roomClass: GroupClass) : RoomZoneViewState(false, deleteVisible, false, roomClass)

    /**
     * Close turns every control off and hides delete, keeping only the room class.
     */
    class Close(roomClass: GroupClass) : RoomZoneViewState(false, false, false, roomClass)
}

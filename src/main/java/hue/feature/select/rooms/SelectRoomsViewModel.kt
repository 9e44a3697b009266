/*
 * Lets the user tick up to MAX_ROOMS rooms of the current bridge and hands them to a shared
 * SelectViewModel. SelectRoomsViewModel keeps the ticked group ids in an ordered set, rebuilds a
 * SelectRoomsState from the bridge's rooms after every setChecked call, and publishes it through
 * state. save sends the set as a RoomsChosen event. SelectRoomsState carries the rows and the
 * count the screen uses to block further ticks, and the factory builds the model from its starting
 * selection.
 */
package hue.feature.select.rooms

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.select.resources.R
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter
import com.philips.lighting.hue2.adk.common.room.GroupId
import hue.feature.select.GroupChoice
import hue.feature.select.SelectViewModel
import hue.feature.select.WhatToSelectEvent
import hue.libraries.uicomponents.list.item.CheckBoxType

/** The rooms to choose from, how many are chosen, and whether no more may be. */
class SelectRoomsState(val groups: List<GroupChoice>, val selectedCount: Int) {
    /**
     * With MAX_ROOMS at 4, a count of 4 gives true, and so does a starting selection larger than
     * the limit, since >= is used.
     */
    val isMaxReached: Boolean get() = selectedCount >= SelectRoomsViewModel.MAX_ROOMS
}

/**
 * Chooses up to four of the bridge's rooms with lights; saving hands them to the shared
 * selection.
 */
class SelectRoomsViewModel(
    private val selectViewModel: SelectViewModel,
    initialSelection: List<GroupId>,
    context: Context
) : ViewModel() {
    private val resources = context.applicationContext.resources
    /**
     * Ordered and free of duplicates: a repeated id in initialSelection counts once, and save
     * sends ids in the order they were first added.
     */
    private val selected = LinkedHashSet(initialSelection)
    /**
     * Declared after resources and selected, which buildState reads; Kotlin runs initialisers in
     * order, so moving this line up would read them uninitialised.
     */
    private val mutableState = MutableLiveData(buildState())
    val state: LiveData<SelectRoomsState> = mutableState

    /** A room beyond the fourth is not taken; the list shows the choice as it stands. */
    fun setChecked(choice: GroupChoice, checked: Boolean) {
        if (!checked) {
            selected.remove(choice.groupId)
        } else if (selected.size < MAX_ROOMS) {
            // At the limit a tick is dropped: with 4 ids held, ticking a fifth room adds nothing,
            // and the rebuilt state shows that box unchecked again.
            selected.add(choice.groupId)
        }
        mutableState.value = buildState()
    }

    fun save() = selectViewModel.send(WhatToSelectEvent.RoomsChosen(selected.toList()))

    private fun buildState(): SelectRoomsState {
        // Without a current bridge the wrapper is null and the list is empty.
        val rooms = CurrentBridgeProvider.INSTANCE.nullableBridgeWrapper?.getRooms(EmptyRoomFilter.EXCLUDE_EMPTY).orEmpty()
        val groups = rooms.map { room ->
            val groupId = GroupId(room.id)
            val lights = room.lightIdentifiers.size
            // Exactly one light takes the singular string; any other count, say 3, is formatted
            // into RoomsDetails_MultipleLights.
            val subtitle = if (lights == 1) resources.getString(R.string.RoomsDetails_OneLight)
                else resources.getString(R.string.RoomsDetails_MultipleLights, lights)
            GroupChoice(groupId, room.name, subtitle, if (selected.contains(groupId)) CheckBoxType.CHECKED else CheckBoxType.UNCHECKED)
        }
        return SelectRoomsState(groups, selected.size)
    }

    companion object {
        const val MAX_ROOMS = 4
    }
}

/**
 * Ignores modelClass; the unchecked cast only fits requests for SelectRoomsViewModel.
 */
class SelectRoomsViewModelFactory(
    private val selectViewModel: SelectViewModel,
    private val initialSelection: List<GroupId>,
    private val context: Context
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SelectRoomsViewModel(selectViewModel, initialSelection, context) as T
}

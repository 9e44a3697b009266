/*
 * Lets the user pick at most one zone of a bridge and hands the pick to a shared SelectViewModel.
 * SelectZoneViewModel holds the pick as an Option and rebuilds the whole zone list from the bridge
 * after each selectZone call. It marks the chosen zone through its subtitle text, and save sends a
 * ZoneChosen event. ZoneSelectionState is the row data, and ZoneViewModelFactory builds the model
 * with its bridge and starting pick.
 */
package hue.feature.select.zone

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.select.resources.R
import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter
import com.philips.lighting.hue2.adk.common.room.GroupId
import hue.feature.select.SelectViewModel
import hue.feature.select.WhatToSelectEvent

/** A zone as the zone selection offers it; the chosen one says so. */
data class ZoneSelectionState(val groupId: GroupId, val title: String, val subtitle: String) {
    /**
     * The group id as text, read on each access.
     */
    val id: String get() = groupId.id.toString()
}

/**
 * Chooses one of the bridge's zones with lights (a second click on it chooses none); saving hands
 * the choice to the shared selection.
 */
class SelectZoneViewModel(
    private val selectViewModel: SelectViewModel,
    private val bridge: BridgeWrapper,
    private var selected: Option<GroupId>,
    context: Context
) : ViewModel() {
    /**
     * Looked up once, from the application context, so the model keeps no activity.
     */
    private val selectedText = context.applicationContext.getString(R.string.LocationSelector_Selected2)
    /**
     * Must follow selectedText, which buildZones reads; declared earlier, it would see the field
     * uninitialised.
     */
    private val mutableZones = MutableLiveData(buildZones())
    val zones: LiveData<List<ZoneSelectionState>> = mutableZones

    fun selectZone(groupId: GroupId) {
        // Toggles through Some's equality on the GroupId: with Some(3) held, selecting 3 gives
        // None, and selecting 5 gives Some(5), replacing 3.
        selected = if (selected == Some(groupId)) None else Some(groupId)
        mutableZones.value = buildZones()
    }

    /**
     * Sends None when no zone is picked.
     */
    fun save() = selectViewModel.send(WhatToSelectEvent.ZoneChosen(selected))

    private fun buildZones(): List<ZoneSelectionState> = bridge.getZones(EmptyRoomFilter.EXCLUDE_EMPTY).map { zone ->
        val groupId = GroupId(zone.id)
        // Only the picked zone gets selectedText; every other row has an empty subtitle.
        ZoneSelectionState(groupId, zone.name, if (selected == Some(groupId)) selectedText else "")
    }
}

/**
 * Ignores modelClass; the unchecked cast only fits requests for SelectZoneViewModel.
 */
class ZoneViewModelFactory(
    private val selectViewModel: SelectViewModel,
    private val bridge: BridgeWrapper,
    private val initialSelection: Option<GroupId>,
    private val context: Context
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        SelectZoneViewModel(selectViewModel, bridge, initialSelection, context) as T
}

package hue.features.roomzone.overview

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType
import com.philips.lighting.hue2.adk.common.room.RoomGroupType
import com.philips.lighting.hue2.common.repository.RoomRepository
import hue.libraries.uicomponents.list.item.ListItem
import hue.libraries.uicomponents.list.item.ListItems

/**
 * The connected bridge's rooms and zones in the user's order, which dragging changes.
 */
class RoomZoneOverviewViewModel(private val repository: RoomRepository) : ViewModel() {

    class GroupsState(private val rooms: List<Group>, private val zones: List<Group>) {
        fun rooms() = rooms
        fun zones() = zones
        fun hasGroups() = rooms.isNotEmpty() || zones.isNotEmpty()
    }

    private var rooms = repository.getGroups(GroupType.ROOM)
    private var zones = repository.getGroups(GroupType.ZONE)
    private val state = MutableLiveData<GroupsState>(GroupsState(rooms, zones))

    val groups: LiveData<GroupsState> = state

    /** A subheader, then a row per group with its light count. */
    fun buildListItems(context: Context, groups: List<Group>, strings: RoomZoneSubheaderStrings, type: RoomGroupType): List<ListItem> {
        if (groups.isEmpty()) {
            return emptyList()
        }
        return listOf(ListItems.header(strings.subheader)) + groups.map { group ->
            val count = group.lightIds.size
            val subtitle = if (count == 1) strings.oneLight else String.format(strings.multipleLights, count)
            ListItems.group(group, "${type.name}:${group.identifier}", group.name, subtitle)
        }
    }

    /** The groups of the kind now stand in the order of these rows; the list shows it already. */
    fun moveGroups(context: Context, kind: RoomZoneGroupKind, items: List<ListItem>) {
        val moved = items.mapNotNull { it.group as? Group }
        if (kind == RoomZoneGroupKind.ROOM) rooms = moved else zones = moved
    }

    /** Keeps the order once the dragged group is dropped. */
    fun saveReorder() {
        repository.saveOrder((rooms + zones).map { it.identifier })
        state.value = GroupsState(rooms, zones)
    }
}

class RoomZoneOverviewViewModelFactory(private val repository: RoomRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = RoomZoneOverviewViewModel(repository) as T
}

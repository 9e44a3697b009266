/*
 * Builds the rows of the icon chooser for a room or zone from the navigation arguments. The
 * offered classes depend on whether the arguments are of the older room API kind. When the group's
 * current class is offered, it gets its own header and cell first, then an "Others" header with
 * one cell per remaining class. The factory hands the same arguments to each view model it
 * creates.
 */
package com.philips.lighting.hue2.groupicon

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass
import com.philips.lighting.hue2.R
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels
import hue.libraries.hueaction.GroupListIconArgs
import hue.libraries.uicomponents.icons.GroupClassIconMapper
import hue.libraries.uicomponents.list.item.GroupClassListItem
import hue.libraries.uicomponents.list.item.HeaderListItem
import hue.libraries.uicomponents.list.item.ListItem

/**
 * The icons a room or zone can take: its current class first, then the others. A bridge of the
 * older room API knows only the first room classes and "Other".
 */
class GroupIconViewModel(private val args: GroupListIconArgs) : ViewModel() {

    fun createListItems(context: Context): List<ListItem> {
        val mapper = GroupClassIconMapper()
        val cell = { groupClass: GroupClass ->
            GroupClassListItem(groupClass, groupClass.name, context.getString(RoomClassLabels.labelFor(groupClass)), mapper.getIconRes(groupClass))
        }
        val choices = choices()
        val current = args.groupClass
        val items = mutableListOf<ListItem>()
        // A current class outside the choices, such as NONE, or TV on a newer bridge, gets no
        // "Current" section, and every choice then falls under "Others".
        if (current in choices) {
            items.add(HeaderListItem(context.getString(R.string.IconChooser_Current)))
            items.add(cell(current))
        }
        items.add(HeaderListItem(context.getString(R.string.IconChooser_Others)))
        // Leaving out the current class keeps it from appearing twice; the cells follow the enum's
        // declaration order.
        choices.filter { it != current }.mapTo(items, cell)
        return items
    }

    /**
     * The range depends on declaration order: every class declared from LIVING_ROOM through
     * CARPORT inclusive, plus OTHER.
     */
    private fun choices(): List<GroupClass> = if (args is GroupListIconArgs.OldRoomApi) {
        GroupClass.values().filter { it.ordinal in GroupClass.LIVING_ROOM.ordinal..GroupClass.CARPORT.ordinal || it == GroupClass.OTHER }
    } else {
        GroupClass.values().filter { it !in listOf(GroupClass.NONE, GroupClass.UNKNOWN, GroupClass.TV, GroupClass.FREE) }
    }
}

/**
 * Each request yields a GroupIconViewModel for these arguments, whatever class is asked for.
 */
class GroupIconViewModelFactory(private val args: GroupListIconArgs) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = GroupIconViewModel(args) as T
}

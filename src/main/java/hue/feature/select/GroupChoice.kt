package hue.feature.select

import com.philips.lighting.hue2.adk.common.room.GroupId
import hue.libraries.uicomponents.list.item.CheckBoxType

/** A room as the room selection offers it, checked or not. */
data class GroupChoice(val groupId: GroupId, val title: String, val subtitle: String, val type: CheckBoxType) {
    val id: String get() = groupId.id.toString()
}

/*
 * Builds the navigation action from the overview to the room/zone screen, passing the mode as its
 * argument.
 */
package hue.features.roomzone.overview

import androidx.navigation.NavDirections
import hue.features.roomzone.Mode
import hue.features.roomzone.R
import hue.features.roomzone.RoomZoneFragmentArgs

/**
 * Where the overview leads: the room/zone screen for a group.
 */
object RoomZoneOverviewNavigator {
    fun toGroupEditor(mode: Mode): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_roomZoneOverviewFragment_to_roomZoneFragment
        // The mode travels as the fragment's arguments bundle.
        override fun getArguments() = RoomZoneFragmentArgs.Builder(mode).build().toBundle()
    }
}

/*
 * Builds the navigation action from the room/zone option screen to the room/zone screen, carrying
 * the chosen mode.
 */
package hue.features.roomzone;

import android.os.Bundle;

import androidx.navigation.NavDirections;

/**
 * Where the option screen leads: the room/zone screen, in the given mode.
 */
public final class RoomZoneOptionFragmentDirections {
    private RoomZoneOptionFragmentDirections() {
    }

    /**
     * Every call makes a new action, and the mode is passed on unchecked.
     */
    public static ActionToRoomZone actionToRoomZone(Mode mode) {
        return new ActionToRoomZone(mode);
    }

    public static final class ActionToRoomZone implements NavDirections {
        private final Mode mode;

        private ActionToRoomZone(Mode mode) {
            this.mode = mode;
        }

        @Override
        public int getActionId() {
            return R.id.action_roomZoneOptionFragment_to_roomZoneFragment;
        }

        @Override
        public Bundle getArguments() {
            // Goes through RoomZoneFragmentArgs so the bundle uses exactly the key its fromBundle
            // reads.
            return new RoomZoneFragmentArgs.Builder(mode).build().toBundle();
        }
    }
}

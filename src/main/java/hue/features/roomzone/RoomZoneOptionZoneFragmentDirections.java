/*
 * Builds the navigation action from the zone option screen to the room/zone screen. It differs
 * from the option screen's action only in its action id.
 */
package hue.features.roomzone;

import android.os.Bundle;

import androidx.navigation.NavDirections;

/**
 * Where the zone screen leads: the room/zone screen, in the given mode.
 */
public final class RoomZoneOptionZoneFragmentDirections {
    private RoomZoneOptionZoneFragmentDirections() {
    }

    public static ZoneCreationAction actionToZoneCreation(Mode mode) {
        return new ZoneCreationAction(mode);
    }

    public static final class ZoneCreationAction implements NavDirections {
        private final Mode mode;

        private ZoneCreationAction(Mode mode) {
            this.mode = mode;
        }

        @Override
        public int getActionId() {
            return R.id.action_roomZoneOptionZoneFragment_to_roomZoneFragment;
        }

        @Override
        public Bundle getArguments() {
            // Uses the bundle layout RoomZoneFragmentArgs writes, so the target reads the mode
            // with its fromBundle.
            return new RoomZoneFragmentArgs.Builder(mode).build().toBundle();
        }
    }
}

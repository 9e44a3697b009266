/*
 * Builds navigation directions from the first selection screen to the room or zone selection
 * screen. Each pairs a navigation action id with a bundle holding the current WhatToControl under
 * its own key.
 */
package hue.feature.select;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import app.select.resources.R;

import hue.libraries.hueaction.WhatToControl;

/**
 * Where the first selection screen leads: the room or the zone selection, with the current choice.
 */
public final class WhatToSelectFragmentDirections {
    /**
     * The private constructor leaves the static factories as the only entry points.
     */
    private WhatToSelectFragmentDirections() {
    }

    public static ToRoomsSelection toRoomsSelection(WhatToControl selectedRooms) {
        return new ToRoomsSelection(selectedRooms);
    }

    public static ToZoneSelection toZoneSelection(WhatToControl selectedZone) {
        return new ToZoneSelection(selectedZone);
    }

    public static final class ToRoomsSelection implements NavDirections {
        private final WhatToControl selectedRooms;

        private ToRoomsSelection(WhatToControl selectedRooms) {
            this.selectedRooms = selectedRooms;
        }

        @Override
        public int getActionId() {
            return R.id.toRoomsSelection;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // The destination must read "selectedRooms"; a fresh bundle is built on each call.
            bundle.putParcelable("selectedRooms", selectedRooms);
            return bundle;
        }
    }

    public static final class ToZoneSelection implements NavDirections {
        private final WhatToControl selectedZone;

        private ToZoneSelection(WhatToControl selectedZone) {
            this.selectedZone = selectedZone;
        }

        @Override
        public int getActionId() {
            return R.id.toZoneSelection;
        }

        @Override
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            // This follows the same pattern under "selectedZone", and a null selection is stored
            // as null.
            bundle.putParcelable("selectedZone", selectedZone);
            return bundle;
        }
    }
}

/*
 * Reads the room selection screen's required starting choice from a navigation bundle and keeps it
 * for the screen. fromBundle sets the bundle's class loader before getParcelable so the
 * WhatToControl parcelable can be read back, and it throws when the key is absent or holds null.
 */
package hue.feature.select.rooms;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import hue.libraries.hueaction.WhatToControl;

/** The room selection's navigation argument: the choice it opens with. */
public final class SelectRoomsFragmentArgs implements NavArgs {
    private final WhatToControl selectedRooms;

    /**
     * Private, so instances come only from fromBundle and selectedRooms is never null.
     */
    private SelectRoomsFragmentArgs(WhatToControl selectedRooms) {
        this.selectedRooms = selectedRooms;
    }

    /** Read by navArgs(); the argument is required. */
    public static SelectRoomsFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(SelectRoomsFragmentArgs.class.getClassLoader());
        WhatToControl selectedRooms = bundle.getParcelable("selectedRooms");
        if (selectedRooms == null) {
            throw new IllegalArgumentException("Required argument \"selectedRooms\" is missing");
        }
        return new SelectRoomsFragmentArgs(selectedRooms);
    }

    public WhatToControl getSelectedRooms() {
        return selectedRooms;
    }
}

/*
 * Reads the zone selection screen's required starting choice from a navigation bundle and keeps it
 * for the screen. fromBundle sets the bundle's class loader before getParcelable so the
 * WhatToControl parcelable can be read back, and it throws when the key is absent or holds null.
 */
package hue.feature.select.zone;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import hue.libraries.hueaction.WhatToControl;

/** The zone selection's navigation argument: the choice it opens with. */
public final class SelectZoneFragmentArgs implements NavArgs {
    private final WhatToControl selectedZone;

    /**
     * Private, so instances come only from fromBundle and selectedZone is never null.
     */
    private SelectZoneFragmentArgs(WhatToControl selectedZone) {
        this.selectedZone = selectedZone;
    }

    /** Read by navArgs(); the argument is required. */
    public static SelectZoneFragmentArgs fromBundle(Bundle bundle) {
        bundle.setClassLoader(SelectZoneFragmentArgs.class.getClassLoader());
        WhatToControl selectedZone = bundle.getParcelable("selectedZone");
        if (selectedZone == null) {
            throw new IllegalArgumentException("Required argument \"selectedZone\" is missing");
        }
        return new SelectZoneFragmentArgs(selectedZone);
    }

    public WhatToControl getSelectedZone() {
        return selectedZone;
    }
}

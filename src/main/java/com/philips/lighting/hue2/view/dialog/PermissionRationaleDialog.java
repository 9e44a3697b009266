package com.philips.lighting.hue2.view.dialog;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.dialog.ConfirmDialog;
import com.philips.lighting.hue2.fragment.routines.personal.locationexplanation.LocationExplanationFragment;

/**
 * Tells why the app needs the device's location before it asks for the permission again.
 */
public class PermissionRationaleDialog {

    public ConfirmDialog build(LocationExplanationFragment fragment) {
        return new ConfirmDialog(-1, R.string.SunsetSunrise_LocationExplanation)
                .setOnConfirm(fragment::requestLocation);
    }
}

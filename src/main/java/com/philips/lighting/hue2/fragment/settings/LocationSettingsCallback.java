package com.philips.lighting.hue2.fragment.settings;

import android.location.Location;

/**
 * Told how asking for the device's location went.
 */
public interface LocationSettingsCallback {
    void onPermissionGranted();

    /** The user left the location settings without turning location on. */
    void onLocationSettingsCancelled();

    /** The device's location, for the request of that code. */
    void onLocationResult(Location location, int requestCode);

    void onLocationError(LocationError locationError);
}

package com.philips.lighting.hue2.fragment.settings;

import android.location.Location;

/**
 * Told of the device's location for the home & away settings, for the request of that code, and of
 * what keeps it from being used.
 */
public interface SettingsListener {
    void onGeofenceLocation(Location location, int requestCode);

    void onConnectivityChanged(SettingsIssue issue);
}

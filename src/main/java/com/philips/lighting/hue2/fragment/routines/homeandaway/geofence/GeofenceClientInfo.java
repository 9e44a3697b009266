package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence;

import android.os.Build;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * This device as the bridge knows its geofence: the unique id of its presence sensor (this app's
 * install) and the sensor's name.
 */
public class GeofenceClientInfo {
    private static final int MAX_NAME_LENGTH = 32;

    private final Bridge bridge;
    private final AppPreferences preferences;

    public GeofenceClientInfo(Bridge bridge, AppPreferences preferences) {
        this.bridge = bridge;
        this.preferences = preferences;
    }

    public String getUniqueId() {
        return preferences.getClientId();
    }

    /** "Geofence" and the device's model, cut to what the bridge takes. */
    public String getName() {
        String name = "Geofence " + Build.MODEL;
        return name.length() > MAX_NAME_LENGTH ? name.substring(0, MAX_NAME_LENGTH) : name;
    }

    public Bridge getBridge() {
        return bridge;
    }
}

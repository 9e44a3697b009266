/*
 * Reports whether location is available to a geofence.
 */
package com.philips.lighting.hue2.util;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the device's location services are on.
 */
public class LocationServiceChecker {

    public boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider is enough. A missing LocationManager counts as
        // off.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }
}

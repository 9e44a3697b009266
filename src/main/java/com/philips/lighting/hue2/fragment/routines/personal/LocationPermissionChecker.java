/*
 * Builds a PermissionChecker for the given context on every call and asks it whether fine location
 * access is granted.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.Manifest;
import android.content.Context;

import com.philips.lighting.hue2.core.PermissionChecker;

/**
 * Whether the app may read the device's location.
 */
public class LocationPermissionChecker {

    public boolean hasLocationPermission(Context context) {
        return new PermissionChecker(context).isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }
}

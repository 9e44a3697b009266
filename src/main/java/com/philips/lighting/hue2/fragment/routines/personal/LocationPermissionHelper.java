package com.philips.lighting.hue2.fragment.routines.personal;

import android.Manifest;

import com.philips.lighting.hue2.core.PermissionChecker;

/**
 * Whether the app may read the device's location, and how that is reported.
 */
public class LocationPermissionHelper {
    private final PermissionChecker permissionChecker;

    public LocationPermissionHelper(PermissionChecker permissionChecker) {
        this.permissionChecker = permissionChecker;
    }

    public boolean isLocationAllowed() {
        return permissionChecker.isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** "granted" or "denied". */
    public String getLocationStatus() {
        return isLocationAllowed() ? "granted" : "denied";
    }
}

/*
 * Checks, requests and reads the answer for fine location. The request goes through the fragment,
 * so the answer comes to that fragment's onRequestPermissionsResult under the same request code,
 * and isGranted then reads it.
 */
package com.philips.lighting.hue2.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionChecker;

/**
 * The location permission a geofence needs: held, asked for, and the user's answer.
 */
public class LocationPermissions {

    public boolean hasPermission(Context context) {
        return new LocationPermissionChecker().hasLocationPermission(context);
    }

    public void request(Fragment fragment, int requestCode) {
        fragment.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, requestCode);
    }

    public boolean isGranted(int[] grantResults) {
        // Only the first result counts, since one permission is asked. An empty array, as for an
        // interrupted request, counts as denied.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }
}

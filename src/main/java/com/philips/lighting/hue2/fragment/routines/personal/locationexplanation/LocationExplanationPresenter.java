/*
 * Checks for and requests the fine location permission for the routine screens. The view says
 * whether the reason should be shown first, the fragment sends the request under this class's
 * request code, and the user's answer is reported to analytics as granted or denied.
 */
package com.philips.lighting.hue2.fragment.routines.personal.locationexplanation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.LocationPermissionEvent;
import com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionChecker;

/**
 * Asks for the location permission and reports the user's answer.
 */
public class LocationExplanationPresenter {
    /**
     * Ties the result to this request; results with any other code are ignored.
     */
    static final int REQUEST_LOCATION_PERMISSION = 104;

    private final LocationPermissionView view;

    public LocationExplanationPresenter(LocationPermissionView view) {
        this.view = view;
    }

    public boolean hasLocationPermission(Context context) {
        return new LocationPermissionChecker().hasLocationPermission(context);
    }

    public boolean shouldShowRationale() {
        return view.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public void requestPermission(Fragment fragment) {
        fragment.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
    }

    /** The user's answer to the request is tracked. */
    public void onPermissionResult(int requestCode, int[] grantResults) {
        // An empty result, as Android gives for an interrupted request, is not tracked. Only the
        // first permission's answer counts.
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0) {
            Analytics.track(new LocationPermissionEvent(grantResults[0] == PackageManager.PERMISSION_GRANTED ? "granted" : "denied"));
        }
    }
}

/*
 * Base class for fragments that need the device location. It owns a LocationPermissionRequester,
 * which is created in onCreate, started in onStart and stopped in onStop, and it passes permission
 * and activity results on to it. The requester reports back through the LocationSettingsCallback
 * methods. A received location is stored on the bridge only when the bridge has none yet. A
 * location error is shown as a notification-bar message.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.fragment.ClosableBaseFragment;
import com.philips.lighting.hue2.fragment.settings.LocationError;
import com.philips.lighting.hue2.fragment.settings.LocationPermissionRequester;
import com.philips.lighting.hue2.fragment.settings.LocationSettingsCallback;
import com.philips.lighting.hue2.view.banner.LocationServicesMessage;
import com.philips.lighting.hue2.messages.MessageType;

import hue.libraries.uicomponents.notifbar.NotifBarMessageBuilder;

/**
 * Base class for a fragment that needs permission to use geo-location.
 */
public abstract class LocationAwareFragment extends ClosableBaseFragment implements LocationSettingsCallback {
    /**
     * Request code that requestLocationPermission hands to the requester.
     * onRequestPermissionsResult checks against
     * LocationPermissionRequester.PERMISSION_REQUEST_CODE instead.
     */
    private static final int REQUEST_PERMISSION_REQUEST_CODE = 10010;

    /**
     * Assigned in onCreate. Every lifecycle and request method below dereferences it, so none of
     * them may run before onCreate.
     */
    private LocationPermissionRequester locationPermissions;

    /*
     * LocationSettingsCallback implementation
     */

    @Override
    public void onPermissionGranted() {
    }

    @Override
    public void onLocationSettingsCancelled() {
    }

    /**
     * Writes the location to the bridge only when no bridge location is set yet, so an existing
     * bridge location is never overwritten. errorCode is not consulted. Once the update reports
     * back, refreshSaveState runs whatever Integer it receives.
     */
    @Override
    public void onLocationResult(Location location, int errorCode) {
        LocationRequester locationRequester = new LocationRequester(getBridge());

        if (!locationRequester.isLocationSet()) {
            locationRequester.updateLocation(location, getBridge().getIdentifier(), new ResultCallback<Integer>() {
                @Override
                public void onResult(Integer entity) {
                    refreshSaveState();
                }
            });
        }
    }

    @Override
    public void onLocationError(LocationError locationError) {
        // Location services being disabled gets the fixed LOCATION_SERVICES_DISABLED banner. Every
        // other error falls back to the banner that LocationServicesMessage builds.
        if (locationError == LocationError.GOOGLEPLAYSERVICES_LOCATIONSERVICES_NOT_ENABLED) {
            showNotificationBarForLifecycle(new NotifBarMessageBuilder().build(MessageType.LOCATION_SERVICES_DISABLED, getResources()));
        } else {
            showLocationServicesDialog();
        }
    }

    /**
     * Only rebuilds the options menu. No requester state is touched.
     */
    public void dismissSettings() {
        invalidateMenu();
    }

    public void showPermissionDenied() {
        showNotificationBarForLifecycle(new NotifBarMessageBuilder().build(MessageType.LOCATION_PERMISSION_DENIED, getResources()));
    }

    /*
     * GPS permission handling
     */

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The requester is given this fragment, which is how the callback methods above get
        // invoked.
        locationPermissions = new LocationPermissionRequester(this);
        locationPermissions.initialize();
    }

    public void requestLocationPermission() {
        locationPermissions.request(REQUEST_PERMISSION_REQUEST_CODE);
    }

    /**
     * Acts only when the result carries the requester's own code and the first entry is granted.
     * It then issues the request again through the requester. Denials and other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isPermissionGranted(requestCode, grantResults)) {
            requestLocationPermission();
        }
    }

    private boolean isPermissionGranted(int requestCode, int[] grantResults) {
        // Only the first grant result is examined. An empty array, which Android delivers when the
        // permission dialog is interrupted, counts as not granted.
        return requestCode == LocationPermissionRequester.PERMISSION_REQUEST_CODE &&
            grantResults.length > 0 &&
            grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Shows a message asking to activate the location services (GPS).
     */
    public void showLocationServicesDialog() {
        LocationServicesMessage locationReason = new LocationServicesMessage();
        showNotificationBarForLifecycle(locationReason.create(this));
    }

    /**
     * Every activity result is forwarded without filtering by requestCode, including results this
     * fragment started for other reasons.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        locationPermissions.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The requester is started on every onStart and stopped in onStop, so it only runs while
        // the fragment is started.
        locationPermissions.start(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        locationPermissions.stop();
    }
}

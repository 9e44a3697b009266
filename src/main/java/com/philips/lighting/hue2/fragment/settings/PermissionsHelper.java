package com.philips.lighting.hue2.fragment.settings;

import android.location.Location;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.fragment.BaseFragment;

/**
 * Gets the device's location as the home location for coming home: taken only at home (where the
 * bridge is reached on its network) when asked so; the permission is asked for first.
 */
public class PermissionsHelper extends LocationPermissionRequester {
    private final boolean requireHome;
    private int lastRequestCode;

    public PermissionsHelper(Fragment fragment, boolean requireHome) {
        super(fragment, 1002);
        this.requireHome = requireHome;
    }

    public void init() {
        initialize();
    }

    public void requestPermission(int requestCode) {
        lastRequestCode = requestCode;
        request(requestCode);
    }

    /** The answer to the permission request: given, the location follows; else there is none. */
    public void handlePermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isGranted(requestCode, grantResults)) {
            request(lastRequestCode);
        } else {
            onError(LocationError.PERMISSION_DENIED);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode) {
        onActivityResult(requestCode, resultCode);
    }

    public void start(final LocationUpdateListener listener) {
        super.start(new LocationSettingsCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onLocationSettingsCancelled() {
                listener.onLocationError(LocationError.GOOGLEPLAYSERVICES_LOCATIONSERVICES_NOT_ENABLED);
            }

            @Override
            public void onLocationResult(Location location, int requestCode) {
                if (requireHome && !isAtHome()) {
                    listener.onNotAtHome();
                } else {
                    listener.onLocationResult(location, (int) location.getAccuracy());
                }
            }

            @Override
            public void onLocationError(LocationError locationError) {
                listener.onLocationError(locationError);
            }
        });
    }

    private boolean isAtHome() {
        return getFragment() instanceof BaseFragment && ((BaseFragment) getFragment()).isBridgeConnected();
    }
}

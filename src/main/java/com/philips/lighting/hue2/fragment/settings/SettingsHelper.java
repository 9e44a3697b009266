package com.philips.lighting.hue2.fragment.settings;

import android.content.Intent;
import android.location.Location;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.fragment.BaseFragment;
import com.philips.lighting.hue2.util.LocationServiceChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Gets the device's location for the home & away settings: taken only at home (where the bridge
 * is reached on its network) when asked so; the permission is asked for first, and the device's
 * location settings are opened while its location services are off.
 */
public class SettingsHelper extends LocationPermissionRequester {
    private final boolean requireHome;
    private int lastRequestCode;
    private SettingsListener listener;

    public SettingsHelper(Fragment fragment, boolean requireHome) {
        super(fragment, 202);
        this.requireHome = requireHome;
    }

    public void onCreate() {
        initialize();
    }

    public void requestLocation(int requestCode) {
        lastRequestCode = requestCode;
        request(requestCode);
    }

    /** The answer to the permission request: given, the location follows; else it may not be used. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (isGranted(requestCode, grantResults)) {
            request(lastRequestCode);
        } else if (listener != null) {
            listener.onConnectivityChanged(SettingsIssue.LOCATION_PERMISSION_DENIED);
        }
    }

    /** Location services on: onEnabled; off: onDisabled, and their settings open (answered under the code). */
    public void checkLocationSettings(Function0<Unit> onEnabled, Function0<Unit> onDisabled, int requestCode) {
        if (new LocationServiceChecker().isLocationEnabled(getContext())) {
            onEnabled.invoke();
        } else {
            onDisabled.invoke();
            getFragment().startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), requestCode);
        }
    }

    public void start(final SettingsListener listener) {
        this.listener = listener;
        super.start(new LocationSettingsCallback() {
            @Override
            public void onPermissionGranted() {
            }

            @Override
            public void onLocationSettingsCancelled() {
            }

            @Override
            public void onLocationResult(Location location, int requestCode) {
                if (requireHome && !(getFragment() instanceof BaseFragment && ((BaseFragment) getFragment()).isBridgeConnected())) {
                    listener.onConnectivityChanged(SettingsIssue.CONNECTIVITY_NOT_AT_HOME);
                } else {
                    listener.onGeofenceLocation(location, requestCode);
                }
            }

            @Override
            public void onLocationError(LocationError locationError) {
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        listener = null;
    }
}

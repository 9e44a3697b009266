package com.philips.lighting.hue2.fragment.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionChecker;
import com.philips.lighting.hue2.util.LocationServiceChecker;

/**
 * Gets the device's location for a screen: the location permission is asked for first (under
 * {@link #PERMISSION_REQUEST_CODE} or the code given, whose answer the screen hands back), then the
 * location comes
 * from the device's location services, the one known last or else the next one they find.
 * Results reach the callback only between start and stop.
 */
public class LocationPermissionRequester {
    public static final int PERMISSION_REQUEST_CODE = 201;

    private final Fragment fragment;
    private final int permissionRequestCode;
    private LocationManager locationManager;
    private LocationSettingsCallback callback;
    private LocationListener pendingUpdate;

    public LocationPermissionRequester(Fragment fragment) {
        this(fragment, PERMISSION_REQUEST_CODE);
    }

    protected LocationPermissionRequester(Fragment fragment, int permissionRequestCode) {
        this.fragment = fragment;
        this.permissionRequestCode = permissionRequestCode;
    }

    public void initialize() {
        locationManager = (LocationManager) fragment.requireContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void start(LocationSettingsCallback callback) {
        this.callback = callback;
    }

    public void stop() {
        callback = null;
        if (pendingUpdate != null) {
            locationManager.removeUpdates(pendingUpdate);
            pendingUpdate = null;
        }
    }

    /** The location for the request of that code; the permission is asked for first when missing. */
    public void request(int requestCode) {
        if (!new LocationPermissionChecker().hasLocationPermission(fragment.requireContext())) {
            fragment.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            return;
        }
        if (callback != null) {
            callback.onPermissionGranted();
        }
        fetchLocation(requestCode);
    }

    /** Back from the device's location settings (the request of that code). */
    public void onActivityResult(int requestCode, int resultCode) {
        if (resultCode == Activity.RESULT_OK) {
            fetchLocation(requestCode);
        } else if (callback != null) {
            callback.onLocationSettingsCancelled();
        }
    }

    /** Whether the answer to this requester's permission request gave the permission. */
    protected boolean isGranted(int requestCode, int[] grantResults) {
        return requestCode == permissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED;
    }

    protected Fragment getFragment() {
        return fragment;
    }

    protected Context getContext() {
        return fragment.requireContext();
    }

    protected void onLocation(Location location, int requestCode) {
        if (callback != null) {
            callback.onLocationResult(location, requestCode);
        }
    }

    protected void onError(LocationError error) {
        if (callback != null) {
            callback.onLocationError(error);
        }
    }

    @SuppressWarnings("MissingPermission")
    protected void fetchLocation(final int requestCode) {
        if (!new LocationServiceChecker().isLocationEnabled(getContext())) {
            onError(LocationError.GOOGLEPLAYSERVICES_LOCATIONSERVICES_NOT_ENABLED);
            return;
        }
        for (String provider : locationManager.getProviders(true)) {
            Location known = locationManager.getLastKnownLocation(provider);
            if (known != null) {
                onLocation(known, requestCode);
                return;
            }
        }
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        if (pendingUpdate != null) {
            locationManager.removeUpdates(pendingUpdate);
        }
        pendingUpdate = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                locationManager.removeUpdates(this);
                pendingUpdate = null;
                onLocation(location, requestCode);
            }
        };
        locationManager.requestLocationUpdates(provider, 0L, 0f, pendingUpdate, Looper.getMainLooper());
    }
}

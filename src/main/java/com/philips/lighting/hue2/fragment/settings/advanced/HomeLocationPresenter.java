package com.philips.lighting.hue2.fragment.settings.advanced;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.LatLng;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensorConfiguration;
import com.philips.lighting.hue2.bridge.helpers.BridgeUpdater;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.fragment.routines.personal.LocationPermissionChecker;
import com.philips.lighting.hue2.fragment.settings.SettingsError;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * Finds the device's location and sets it as the bridge's home location: in the config of the
 * bridge's daylight sensor (which then knows when the sun rises and sets there), and in the app's
 * storage, as the bridge does not tell it again.
 */
public class HomeLocationPresenter {
    static final int REQUEST_LOCATION_PERMISSION = 105;

    private final HomeLocationView view;
    private final BridgeUpdater bridgeUpdater = new BridgeUpdater();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private Location location;
    private boolean started;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location newLocation) {
            onLocation(newLocation);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public HomeLocationPresenter(HomeLocationView view) {
        this.view = view;
    }

    public void start() {
        started = true;
    }

    /** Stops asking for the device's location. */
    public void stop() {
        started = false;
        locationManager().removeUpdates(locationListener);
    }

    /** The home location stored for the bridge; null when none was set from this device. */
    public LatLng getHomeLocation(AppPreferences locationStorage, String bridgeId) {
        double[] stored = locationStorage.getHomeLocation(bridgeId);
        return stored == null ? null : new LatLng(stored[0], stored[1]);
    }

    /** Asks for the device's location: the last one known at once, a new one when it comes. */
    @SuppressLint("MissingPermission")
    public void requestCurrentLocation() {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        if (!new LocationPermissionChecker().hasLocationPermission(context)) {
            view.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        LocationManager manager = locationManager();
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (location == null || last.getTime() > location.getTime())) {
                location = last;
            }
            if (started) {
                manager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
            }
        }
        if (location != null) {
            view.onLocationReceived(location);
        }
    }

    private void onLocation(Location newLocation) {
        location = newLocation;
        view.onLocationReceived(newLocation);
    }

    private LocationManager locationManager() {
        return (LocationManager) view.getContext().getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestCurrentLocation();
        }
    }

    /** Back from the device's location settings: the location is asked for again. */
    public void onActivityResult(int requestCode, int resultCode) {
        requestCurrentLocation();
    }

    /** A location is known, and the bridge has a daylight sensor to take it. */
    public boolean canSave(Bridge bridge) {
        return location != null && bridge != null && bridgeUpdater.getDaylightSensor(bridge) != null;
    }

    public void saveHomeLocation(AppPreferences locationStorage, Bridge bridge) {
        if (!new BridgeIdentifierProvider().isInHomeNetwork(bridge)) {
            view.showNotAtHomeError();
            return;
        }
        final Location saved = location;
        DaylightSensorConfiguration configuration = new DaylightSensorConfiguration();
        configuration.setLocation(saved.getLatitude(), saved.getLongitude());
        boolean sent = bridgeUpdater.updateDaylightSensor(bridge, configuration, (b, returnCode, responses, errors) -> mainThread.post(() -> {
            if (errors.isEmpty()) {
                locationStorage.setHomeLocation(bridge.getIdentifier(), saved.getLatitude(), saved.getLongitude());
                view.onCancel();
            } else {
                view.onErrorBanner(new SettingsError(errors));
            }
        }));
        if (!sent) {
            view.onSaveFailed();
        }
    }
}

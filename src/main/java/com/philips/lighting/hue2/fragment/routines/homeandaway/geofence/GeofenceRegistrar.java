package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence;

import android.app.Activity;
import android.content.Context;
import android.location.Location;

import com.philips.lighting.hue2.data.geofence.GeofenceStore;
import com.philips.lighting.hue2.database.GeofenceData;
import com.philips.lighting.hue2.preferences.AppPreferences;
import com.philips.lighting.hue2.util.LocationServiceChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Keeps a bridge's home area and registers it with the platform as this device's geofence, or
 * forgets it. The completion hears whether it worked.
 */
public class GeofenceRegistrar {
    static final float RADIUS_METERS = 200f;

    private final GeofenceStore store;
    private final Listener listener;

    public GeofenceRegistrar(GeofenceStore store, Listener listener) {
        this.store = store;
        this.listener = listener;
    }

    public void register(Activity activity, String bridgeId, Location home, Function1<Boolean, Unit> completion) {
        if (!new LocationServiceChecker().isLocationEnabled(activity)) {
            listener.onLocationServiceUnavailable();
            completion.invoke(false);
            return;
        }
        GeofenceData geofence = new GeofenceData(bridgeId, home.getLatitude(), home.getLongitude(), RADIUS_METERS);
        store.save(geofence);
        if (!new GeofenceManager(activity, geofence).register(new AppPreferences(activity), completion)) {
            completion.invoke(false);
        }
    }

    public void unregister(Context context, String bridgeId, Function1<Boolean, Unit> completion) {
        new GeofenceRepository(store).removeGeofence(context, bridgeId, () -> completion.invoke(true));
    }

    /** Told that the geofence cannot be set while the device's location services are off. */
    public interface Listener {
        void onLocationServiceUnavailable();
    }
}

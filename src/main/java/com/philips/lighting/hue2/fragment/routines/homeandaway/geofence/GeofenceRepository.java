package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence;

import android.content.Context;

import com.google.android.gms.location.LocationServices;
import com.philips.lighting.hue2.data.geofence.GeofenceStore;

import java.util.Collections;

/**
 * Removes a bridge's geofence: from the home areas kept and from the platform.
 */
public class GeofenceRepository {
    private final GeofenceStore store;

    public GeofenceRepository(GeofenceStore store) {
        this.store = store;
    }

    /** The callback runs once the platform was told (whatever it answered). */
    public void removeGeofence(Context context, String bridgeId, Runnable callback) {
        store.remove(bridgeId);
        LocationServices.getGeofencingClient(context).removeGeofences(Collections.singletonList(bridgeId))
                .addOnCompleteListener(task -> callback.run());
    }
}

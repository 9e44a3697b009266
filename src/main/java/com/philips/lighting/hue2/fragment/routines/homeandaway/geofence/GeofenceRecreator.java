package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence;

import android.content.Context;

import com.philips.lighting.hue2.data.geofence.GeofenceStore;
import com.philips.lighting.hue2.database.GeofenceData;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * Registers every home area kept with the platform again (it forgets them when the device
 * restarts or its location is turned off).
 */
public class GeofenceRecreator {
    private final Context context;
    private final GeofenceStore store;

    public GeofenceRecreator(Context context, GeofenceStore store) {
        this.context = context;
        this.store = store;
    }

    public void recreate() {
        AppPreferences preferences = new AppPreferences(context);
        for (GeofenceData geofence : store.getAll()) {
            new GeofenceManager(context, geofence).register(preferences);
        }
    }
}

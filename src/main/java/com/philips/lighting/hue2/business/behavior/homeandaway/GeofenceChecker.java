package com.philips.lighting.hue2.business.behavior.homeandaway;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.data.geofence.GeofenceStore;

/**
 * Whether this device keeps a geofence (a home area it is registered for) of the bridge.
 */
public final class GeofenceChecker {
    private GeofenceChecker() {
    }

    public static boolean isRegistered(Bridge bridge, Context context, GeofenceStore store) {
        return bridge != null && store.find(bridge.getIdentifier()) != null;
    }
}

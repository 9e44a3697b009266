package com.philips.lighting.hue2.business.behavior.homeandaway;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.HuePlayApplication;

/**
 * Whether home & away still runs for the bridge: programmed on it, with this device's geofence of
 * it kept.
 */
public final class HomeAndAwayStatus {
    private HomeAndAwayStatus() {
    }

    public static boolean isActive(Context context, Bridge bridge) {
        return new BehaviorResources(bridge).findLink(BehaviorResources.HOME_AND_AWAY_CLASS_ID, null) != null
                && GeofenceChecker.isRegistered(bridge, context,
                ((HuePlayApplication) context.getApplicationContext()).getPreferences().getGeofenceStore());
    }
}

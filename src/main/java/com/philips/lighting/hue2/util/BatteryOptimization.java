package com.philips.lighting.hue2.util;

import android.content.Context;
import android.os.PowerManager;

/**
 * Whether the device's battery optimisation holds the app back, which delays its geofence.
 */
public class BatteryOptimization {
    private final Context context;

    public BatteryOptimization(Context context) {
        this.context = context;
    }

    public boolean isEnabled() {
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && !power.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}

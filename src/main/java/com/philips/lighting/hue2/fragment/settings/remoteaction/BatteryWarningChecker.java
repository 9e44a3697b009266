package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

/**
 * Whether a widget may stop working because the system saves battery on the app: from Android M,
 * while the app is not exempt from battery optimisation.
 */
public class BatteryWarningChecker {
    private final Context context;

    public BatteryWarningChecker(Context context) {
        this.context = context;
    }

    public boolean isNeeded() {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return power != null && !power.isIgnoringBatteryOptimizations(context.getPackageName());
    }
}

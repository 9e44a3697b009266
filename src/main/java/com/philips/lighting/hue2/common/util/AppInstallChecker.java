package com.philips.lighting.hue2.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Whether another app is installed, and the intent that opens it.
 */
public final class AppInstallChecker {
    private AppInstallChecker() {
    }

    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The app's launch intent; null when it has none. */
    public static Intent getLaunchIntent(Context context, String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }
}

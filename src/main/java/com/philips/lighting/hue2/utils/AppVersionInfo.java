/*
 * Reads the version name and version code of the app's own package from the PackageManager; each
 * getter looks the package up again on every call.
 */
package com.philips.lighting.hue2.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's version, as its package declares it.
 */
public final class AppVersionInfo {
    private AppVersionInfo() {
    }

    public static String getVersionName(Context context) {
        return packageInfo(context).versionName;
    }

    /** The build number is the package's version code. */
    public static long getBuildNumber(Context context) {
        return packageInfo(context).getLongVersionCode();
    }

    private static PackageInfo packageInfo(Context context) {
        // A missing own package is rethrown unchecked, so callers need no try block.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("The app's own package is not installed", e);
        }
    }
}

package net.hockeyapp.android;

import android.content.Context;

/**
 * Stand-in for the HockeyApp crash manager (not served by any registry): register() keeps the app
 * id and listener; no crash is sent anywhere.
 */
public class CrashManager {
    private static String appIdentifier;
    private static CrashManagerListener listener;

    public static void register(Context context, String appIdentifier, CrashManagerListener listener) {
        CrashManager.appIdentifier = appIdentifier;
        CrashManager.listener = listener;
    }

    public static boolean isRegistered() {
        return appIdentifier != null;
    }
}

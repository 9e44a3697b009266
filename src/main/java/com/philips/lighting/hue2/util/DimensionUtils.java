package com.philips.lighting.hue2.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Device facts the SDK needs: an identifier that stays the same for this app on this device.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}

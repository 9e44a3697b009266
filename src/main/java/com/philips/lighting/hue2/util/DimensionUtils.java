package com.philips.lighting.hue2.util;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

/**
 * Device facts: an identifier that stays the same for this app on this device (for the SDK), and
 * sizes in pixels.
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static String getDeviceIdentifier(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    /** A size in dp in pixels of this screen. */
    public static float dpToPx(float dp, Resources resources) {
        return dp * resources.getDisplayMetrics().density;
    }
}

/*
 * Reads a string resource as a plain String, so any styling spans are dropped.
 */
package com.philips.lighting.hue2.util.text;

import android.content.res.Resources;

/** Texts from the app's resources. */
public final class StringUtil {
    private StringUtil() {
    }

    public static String getString(Resources resources, int stringRes) {
        return resources.getString(stringRes);
    }
}

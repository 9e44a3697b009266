package com.philips.lighting.hue2.util;

import android.graphics.Color;

/**
 * Colours the app derives from a light's or a card's colour.
 */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** Black on a light background, white on a dark one. */
    public static int getContrastColor(int backgroundColor) {
        return androidx.core.graphics.ColorUtils.calculateLuminance(backgroundColor) > 0.5 ? Color.BLACK : Color.WHITE;
    }

    /** The text colour readable on the given background: the contrast colour. */
    public static int textColorFor(int backgroundColor) {
        return getContrastColor(backgroundColor);
    }
}

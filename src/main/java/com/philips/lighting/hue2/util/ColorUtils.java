package com.philips.lighting.hue2.util;

import android.graphics.Bitmap;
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

    /** The contrast colour of the given background. */
    public static int contrastColor(int backgroundColor) {
        return getContrastColor(backgroundColor);
    }

    /** The one colour a picture shows as a whole: the average of its pixels. */
    public static int colorOf(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        long alpha = 0, red = 0, green = 0, blue = 0;
        for (int pixel : pixels) {
            alpha += Color.alpha(pixel);
            red += Color.red(pixel);
            green += Color.green(pixel);
            blue += Color.blue(pixel);
        }
        int count = Math.max(1, pixels.length);
        return Color.argb((int) (alpha / count), (int) (red / count), (int) (green / count), (int) (blue / count));
    }

    /** The text colour readable on the given background: the contrast colour. */
    public static int textColorFor(int backgroundColor) {
        return getContrastColor(backgroundColor);
    }

    /** The tint that shows a light's colour on a control: the colour, fully opaque. */
    public static int toTintColor(int color) {
        return color | 0xFF000000;
    }
}

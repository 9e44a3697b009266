package com.philips.lighting.hue2.color;

/**
 * Colour values as views take them.
 */
public final class ColorConverter {
    private ColorConverter() {
    }

    /** An RGB colour as an opaque ARGB colour. */
    public static int toArgb(int rgb) {
        return 0xFF000000 | rgb;
    }
}

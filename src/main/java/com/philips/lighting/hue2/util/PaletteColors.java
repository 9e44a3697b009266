package com.philips.lighting.hue2.util;

import android.graphics.Bitmap;
import android.graphics.Color;

/** Colours that read well on a picture. */
public final class PaletteColors {

    private PaletteColors() {
    }

    /** Black on a light picture, white on a dark one (by the mean luminance of its pixels). */
    public static int getTextColor(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int step = Math.max(1, Math.max(width, height) / 32);
        double sum = 0;
        int count = 0;
        for (int y = 0; y < height; y += step) {
            for (int x = 0; x < width; x += step) {
                int pixel = bitmap.getPixel(x, y);
                sum += 0.2126 * Color.red(pixel) + 0.7152 * Color.green(pixel) + 0.0722 * Color.blue(pixel);
                count++;
            }
        }
        return count > 0 && sum / count > 160 ? Color.BLACK : Color.WHITE;
    }
}

/*
 * Part of the replacement of the native colour-extraction library (stubs/native): a Robolectric
 * shadow of ColorPaletteExtractor, whose extract(Bitmap, int) copies the picture's pixels into a
 * buffer for the native library. The shadow skips loading that library and does the extraction in
 * Java from the bitmap's pixels: they are sorted into coarse colour boxes (transparent pixels
 * left out), the most filled boxes give the palette (each box's average colour, weighted by its
 * share of the pixels), and the averages are the mean light level (0-1) and the colour
 * temperature (mired) of the mean colour.
 */
package com.philips.research.sc.colorextraction.wrapper;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Implements(ColorPaletteExtractor.class)
public class ShadowColorPaletteExtractor {
    private static final int MIN_MIRED = 153;
    private static final int MAX_MIRED = 500;

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static ColorPaletteExtractorResult extract(Bitmap image, int maxNumColors) {
        ColorPaletteExtractorResult out = new ColorPaletteExtractorResult();
        out.rgbPalette = new ArrayList<>();
        Map<Integer, long[]> boxes = new HashMap<>();
        long pixels = 0;
        double light = 0;
        long[] sum = new long[3];
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int pixel = image.getPixel(x, y);
                if (Color.alpha(pixel) == 0) {
                    continue;
                }
                int r = Color.red(pixel);
                int g = Color.green(pixel);
                int b = Color.blue(pixel);
                long[] box = boxes.computeIfAbsent((r >> 5) << 6 | (g >> 5) << 3 | (b >> 5), key -> new long[4]);
                box[0] += r;
                box[1] += g;
                box[2] += b;
                box[3]++;
                sum[0] += r;
                sum[1] += g;
                sum[2] += b;
                light += Math.max(r, Math.max(g, b)) / 255.0;
                pixels++;
            }
        }
        if (pixels == 0) {
            return out;
        }
        List<long[]> ordered = new ArrayList<>(boxes.values());
        ordered.sort((a, b) -> Long.compare(b[3], a[3]));
        for (long[] box : ordered.subList(0, Math.min(maxNumColors, ordered.size()))) {
            int color = Color.rgb((int) (box[0] / box[3]), (int) (box[1] / box[3]), (int) (box[2] / box[3]));
            out.rgbPalette.add(new ColorPoint(color, box[3] / (float) pixels));
        }
        out.averageBrightness = (float) (light / pixels);
        out.averageCTBrightness = out.averageBrightness;
        out.averageCT = mired(sum[0] / (double) pixels / 255, sum[1] / (double) pixels / 255, sum[2] / (double) pixels / 255);
        return out;
    }

    /** The colour temperature (mired) of an sRGB colour, by McCamy's formula on its xy point. */
    private static int mired(double r, double g, double b) {
        double lr = linear(r);
        double lg = linear(g);
        double lb = linear(b);
        double bigX = 0.4124 * lr + 0.3576 * lg + 0.1805 * lb;
        double bigY = 0.2126 * lr + 0.7152 * lg + 0.0722 * lb;
        double bigZ = 0.0193 * lr + 0.1192 * lg + 0.9505 * lb;
        double total = bigX + bigY + bigZ;
        if (total == 0) {
            return MAX_MIRED;
        }
        double x = bigX / total;
        double y = bigY / total;
        double n = (x - 0.3320) / (0.1858 - y);
        double kelvin = 449 * n * n * n + 3525 * n * n + 6823.3 * n + 5520.33;
        return kelvin <= 0 ? MAX_MIRED : (int) Math.max(MIN_MIRED, Math.min(MAX_MIRED, Math.round(1_000_000 / kelvin)));
    }

    private static double linear(double channel) {
        return channel <= 0.04045 ? channel / 12.92 : Math.pow((channel + 0.055) / 1.055, 2.4);
    }
}

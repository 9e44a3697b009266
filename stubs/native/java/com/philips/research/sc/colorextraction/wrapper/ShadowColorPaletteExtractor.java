/*
 * Part of the replacement of the native colour-extraction library (stubs/native): a Robolectric
 * shadow of ColorPaletteExtractor. It skips loading the native library and does the extraction in
 * Java: the picture's pixels (RGBA, one byte each) are sorted into coarse colour boxes, the most
 * filled boxes give the palette (each box's average colour, weighted by its share of the pixels),
 * and the averages are the mean light level and the colour temperature of the mean colour.
 */
package com.philips.research.sc.colorextraction.wrapper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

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
    protected static int extract(@org.robolectric.annotation.ClassName(
            "com.philips.research.sc.colorextraction.wrapper.ColorPaletteExtractor$ImageData") Object imageData,
            int maxColors, ColorPaletteExtractorResult out) {
        byte[] data = ReflectionHelpers.getField(imageData, "data");
        int width = ReflectionHelpers.getField(imageData, "w");
        int height = ReflectionHelpers.getField(imageData, "h");
        int stride = ReflectionHelpers.getField(imageData, "stride");

        Map<Integer, long[]> boxes = new HashMap<>();
        long pixels = 0;
        double light = 0;
        long[] sum = new long[3];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int i = y * stride + x * 4;
                int r = data[i] & 0xFF;
                int g = data[i + 1] & 0xFF;
                int b = data[i + 2] & 0xFF;
                if ((data[i + 3] & 0xFF) == 0) {
                    continue;
                }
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
            return 0;
        }
        List<long[]> ordered = new ArrayList<>(boxes.values());
        ordered.sort((a, b) -> Long.compare(b[3], a[3]));
        for (long[] box : ordered.subList(0, Math.min(maxColors, ordered.size()))) {
            int color = 0xFF000000 | (int) (box[0] / box[3]) << 16 | (int) (box[1] / box[3]) << 8 | (int) (box[2] / box[3]);
            out.rgbPalette.add(new ColorPoint(color, box[3] / (float) pixels));
        }
        out.averageBrightness = (float) (light / pixels);
        out.averageCTBrightness = out.averageBrightness;
        out.averageCT = mired(sum[0] / (double) pixels / 255, sum[1] / (double) pixels / 255, sum[2] / (double) pixels / 255);
        return 0;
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

/*
 * Maps color temperature values from 153 to 500 to display colors and back. convertCtToRgb blends
 * linearly between a start, a center and an end gradient color. Two lazily built tables then cache
 * the result for every ct in range (ctToRgb) and invert it (rgbToCt), and the inverse is built
 * from the forward table on first use. ctToRgb is a plain lookup, while rgbToCt scans the inverse
 * table for the nearest color.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import android.graphics.Color;

import org.jetbrains.annotations.NotNull;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CtColorConverter {

    /**
     * Splits the range at centerX = 153 + 347 / 2 = 326.5, so ct 153..326 blends the start color
     * into the center color and 327..500 blends the center color into the end color. x is the
     * fraction along the chosen half. For example, ct 240 gives x = (240 - 153) / 173.5 ≈ 0.501,
     * about halfway from the start color to the center color.
     */
    int convertCtToRgb(final int ct) {
        final float centerX = ((CT_MAX - CT_MIN) / 2f) + CT_MIN;
        final boolean evenCtBase = ct > centerX;

        final int color1;

        final int color2;

        final float x;
        // ct > centerX -> use right gradient: centerX to max
        if (evenCtBase) {
            color1 = COLOR_TEMPERATURE_GRADIENT_CENTER_COLOR;
            color2 = COLOR_TEMPERATURE_GRADIENT_END_COLOR;
            // For ct 500, x = (500 - 326.5) / 173.5 = 1, which is exactly the end color.
            x = (float) (ct - centerX) / (CT_MAX - centerX);

            // ct <= centerX -> use left gradient: min to center
        } else {
            color1 = COLOR_TEMPERATURE_GRADIENT_START_COLOR;
            color2 = COLOR_TEMPERATURE_GRADIENT_CENTER_COLOR;
            // For ct 153, x = 0, which is exactly the start color.
            x = (float) (ct - CT_MIN) / (centerX - CT_MIN);
        }

        final int r1 = Color.red(color1);
        final int g1 = Color.green(color1);
        final int b1 = Color.blue(color1);
        final int r2 = Color.red(color2);
        final int g2 = Color.green(color2);
        final int b2 = Color.blue(color2);

        final int r1xr2 = r2 - r1;
        final int g1xg2 = g2 - g1;
        final int b1xb2 = b2 - b1;

        // Each channel is blended linearly, and the cast truncates toward zero. Color.rgb then
        // sets full alpha.
        final int R = (int) (r1xr2 * x + r1);
        final int G = (int) (g1xg2 * x + g1);
        final int B = (int) (b1xb2 * x + b1);

        return Color.rgb(R, G, B);
    }

    /**
     * Reads the precomputed table, which holds one entry for each ct from 153 to 500; the first
     * call builds it.
     */
    public final int ctToRgb(final int ct) {
        final Integer rgb = Companion.getCtToRgb().get(ct);
        return rgb == null ? CT_MIN : rgb;
    }

    /**
     * Returns the ct whose tabulated color is nearest to rgb by squared RGB distance, ignoring
     * alpha. The square root is skipped because only the order of distances matters. The strict
     * comparison keeps the earlier table entry on a tie. The first entry always replaces the
     * starting CT_MAX, since the largest possible distance, 3 × 255², is far below
     * Integer.MAX_VALUE.
     */
    public final int rgbToCt(final int rgb) {
        double minDistance = Integer.MAX_VALUE;

        int closestCt = CT_MAX;

        final int r = Color.red(rgb);
        final int g = Color.green(rgb);
        final int b = Color.blue(rgb);

        for (Map.Entry<Integer, Integer> it : Companion.getRgbToCt().entrySet()) {

            final int testColorCt = it.getValue();

            final int testColorR = Color.red(it.getKey());
            final int testColorG = Color.green(it.getKey());
            final int testColorB = Color.blue(it.getKey());

            // compute and compare euclidean distance
            final double currentDistance = Math.pow(testColorR - r, 2) +
                    Math.pow(testColorG - g, 2) +
                    Math.pow(testColorB - b, 2);

            if (currentDistance < minDistance) {
                minDistance = currentDistance;
                closestCt = testColorCt;
            }
        }
        return closestCt;
    }

    private static final int CT_MIN = 153;

    private static final int CT_MAX = 500;

    private static final int COLOR_TEMPERATURE_GRADIENT_START_COLOR = Color.parseColor("#c2f3fe");

    private static final int COLOR_TEMPERATURE_GRADIENT_CENTER_COLOR = Color.parseColor("#FFFFFF");

    private static final int COLOR_TEMPERATURE_GRADIENT_END_COLOR = Color.parseColor("#f4dc75");

    public static final Companion Companion = new Companion(null);

    public static final class Companion {

        public final int getCOLOR_TEMPERATURE_GRADIENT_START_COLOR() {
            return COLOR_TEMPERATURE_GRADIENT_START_COLOR;
        }

        public final int getCOLOR_TEMPERATURE_GRADIENT_CENTER_COLOR() {
            return COLOR_TEMPERATURE_GRADIENT_CENTER_COLOR;
        }

        public final int getCOLOR_TEMPERATURE_GRADIENT_END_COLOR() {
            return COLOR_TEMPERATURE_GRADIENT_END_COLOR;
        }

        final Map<Integer, Integer> getCtToRgb() {
            return (Map<Integer, Integer>) ctToRgb$delegate.getValue();
        }

        private final Map<Integer, Integer> getRgbToCt() {
            return (Map<Integer, Integer>) rgbToCt$delegate.getValue();
        }

        /**
         * Each table is built once, on the first getValue of its Lazy. Kotlin's default lazy is
         * synchronized, so concurrent first calls still build it only once.
         */
        private static final Lazy ctToRgb$delegate = LazyKt.lazy(CtToRgbTable.INSTANCE);

        /**
         * Building this table reads getCtToRgb, so it forces the forward table to be built first.
         */
        private static final Lazy rgbToCt$delegate = LazyKt.lazy(RgbToCtTable.INSTANCE);

        private Companion() {
        }

        // $FF: synthetic method
        public Companion(final DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    static final class CtToRgbTable extends Lambda implements Function0 {
        public static final CtToRgbTable INSTANCE = new CtToRgbTable();

        @NotNull
        public final Map invoke() {
            Map map = new LinkedHashMap();
            CtColorConverter converter = new CtColorConverter();

            // Covers CT_MIN through CT_MAX with one entry per integer ct, in ascending order.
            for (int ct = 153; ct <= 500; ++ct) {
                int rgb = converter.convertCtToRgb(ct);
                map.put(ct, rgb);
            }

            return map;
        }

        CtToRgbTable() {
            super(0);
        }
    }

    static final class RgbToCtTable extends Lambda implements Function0 {
        public static final RgbToCtTable INSTANCE = new RgbToCtTable();

        @NotNull
        public final Map invoke() {
            Map map = new LinkedHashMap();

            // Several ct values can share one blended color. A later put replaces the ct for that
            // color but keeps the key's first position in the LinkedHashMap. Walking the left half
            // downward from 326 and then the right half upward from 327 means that, for a shared
            // color, the ct farthest from the center wins, and a color found in both halves ends
            // up with its right-half ct.
            for (int ct = 326; ct >= 153; --ct) {
                Object rgb = CtColorConverter.Companion.getCtToRgb().get(ct);
                if (rgb == null) {
                    Intrinsics.throwNpe();
                }

                map.put(rgb, ct);
            }

            for (int ct = 327; ct <= 500; ++ct) {
                Object rgb = CtColorConverter.Companion.getCtToRgb().get(ct);
                if (rgb == null) {
                    Intrinsics.throwNpe();
                }

                map.put(rgb, ct);
            }

            return map;
        }

        RgbToCtTable() {
            super(0);
        }
    }
}

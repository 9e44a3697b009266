/*
 * Renders an angular (sweep) gradient into a bitmap. Each pixel's angle around the image centre
 * picks two neighbouring colours, which are blended channel by channel. getCircularBitmap is the
 * public entry: it sizes a pixel buffer, lets angleGradient fill it row by row, and wraps the
 * buffer in an ARGB_8888 bitmap, rescaling when the requested area exceeds 200 pixels on either
 * side. Colour stops come from the degree array as fractions of a full turn or, when that array is
 * empty, are spaced evenly.
 */
package com.philips.research.sc.colorextraction.drawer;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class AngleGradientDrawer {

    private static final double PI_2 = Math.PI * 2.0;

    private static int RGBAF(final int r, final int g, final int b, final int a) {
        int R = F2CC(r);
        int G = F2CC(g);
        int B = F2CC(b);
        int A = F2CC(a);
        return (R << 24) | (G << 16) | (B << 8) | (A << 0);
    }

    /**
     * Fills pix row-major with one blended colour per pixel. It returns at once on an empty colour
     * list, or on a non-empty degree array whose length differs from the colour count; pix then
     * keeps what it held, which is zeros for a fresh array.
     */
    private static void angleGradient(final int[] pix, final int pixWidth, final int pixHeight, final int[] colors, final int colorsLength,
                                      final float[] degree, final int degreeLength) {
        if (colorsLength < 1) return;

        if (degreeLength > 0 && degreeLength != colorsLength) return;

        final float centerX = pixWidth / 2.0f;
        final float centerY = pixHeight / 2.0f;

        int current = 0;
        for (int y = 0; y < pixHeight; ++y) {
            for (int x = 0; x < pixWidth; ++x) {
                float xx = x - centerX;
                float yy = y - centerY;

                // atan2 gives (-pi, pi] with y growing downward. Adding a full turn for negative
                // yy maps this to [0, 2pi), so t is 0 to the right of centre, 0.25 straight below
                // and 0.75 straight above.
                double rad = (float) Math.atan2(yy, xx);
                if (yy < 0) {
                    rad += PI_2;
                }
                final double t = rad / PI_2;

                double localt = 0.0;
                int upper = 0;
                int lower = 0;
                int colorsIndex = 0;
                if (degreeLength > 0) {
                    // Scans from the last stop down to the highest index whose degree is at most
                    // t, and leaves -1 when t lies before the first stop; this relies on degree
                    // being ascending. With degree {0, 0.5, 1} and t = 0.75 it stops at 1, so
                    // lower = 1, upper = 2 and localt = 0.5.
                    for (colorsIndex = lower = upper = degreeLength - 1; colorsIndex >= 0 && !(t >= degree[colorsIndex]); --colorsIndex) ;
                    if (colorsIndex >= degreeLength) {
                        colorsIndex = degreeLength - 1;
                    }
                    lower = Math.max(colorsIndex, 0);
                    ++colorsIndex;
                    if (colorsIndex < degreeLength) {
                        upper = colorsIndex;
                    }
                    // A zero span gives localt 0 and so the end colour unchanged. This happens
                    // when t is past the last stop (lower and upper both last) or before the first
                    // (both 0).
                    final double m = degree[upper] - degree[lower];
                    localt = (m > 0.0) ? ((t - degree[lower]) / m) : 0.0;
                } else {
                    // Even spacing: with three colours and t = 0.75, dColors = 1.5, so colours 1
                    // and 2 are blended half and half. With one colour, both ends are index 0.
                    upper = colorsLength - 1;
                    final double dColors = t * upper;
                    colorsIndex = (int) dColors;
                    localt = dColors - colorsIndex;
                    lower = colorsIndex;
                    ++colorsIndex;
                    if (colorsIndex < colorsLength) {
                        upper = colorsIndex;
                    }
                }
                pix[current] = lerp(colors[lower], colors[upper], (float) localt);
                pix[current] = multiplyByAlpha(pix[current]);
                ++current;
            }
        }
    }

    /**
     * Only the rect's width and height matter. Rects up to 200 by 200 are rendered directly.
     * Larger ones are drawn at 200 by 200 and then resized with filtering to the requested size,
     * so a 400 by 100 rect is rendered square and stretched.
     */
    public static Bitmap getCircularBitmap(final Rect rect, final int[] colors, final float[] degree) {
        final int max = 200;
        final Rect r = (rect.height() <= max && rect.width() <= max) ? rect : new Rect(0, 0, max, max);
        final int[] pix = new int[r.width() * r.height()];
        angleGradient(pix, r.width(), r.height(), colors, colors.length, degree, degree.length);
        final Bitmap gradient = Bitmap.createBitmap(pix, r.width(), r.height(), Bitmap.Config.ARGB_8888);
        // This is a reference comparison: r is the same object as rect exactly when no cap was
        // applied.
        if (rect == r)
            return gradient;
        else {
            return Bitmap.createScaledBitmap(gradient, rect.width(), rect.height(), true);
        }
    }

    /**
     * Blends each of the four bytes of the packed colours independently, going from f at localt 0
     * to t at localt 1.
     */
    private static int lerp(final int f, final int t, final float localt) {
        return AngleGradientDrawer.RGBA(
                (int) (AngleGradientDrawer.blerp(AngleGradientDrawer.RGBA_R(f), AngleGradientDrawer.RGBA_R(t), localt)),
                (int) (AngleGradientDrawer.blerp(AngleGradientDrawer.RGBA_G(f), AngleGradientDrawer.RGBA_G(t), localt)),
                (int) (AngleGradientDrawer.blerp(AngleGradientDrawer.RGBA_B(f), AngleGradientDrawer.RGBA_B(t), localt)),
                (int) (AngleGradientDrawer.blerp(AngleGradientDrawer.RGBA_A(f), AngleGradientDrawer.RGBA_A(t), localt)));
    }

    /**
     * With alpha fixed at 1.0, the colour channels come back unchanged and are repacked in the
     * same byte order.
     */
    private static int multiplyByAlpha(final int cl) {
        final float alpha = 1.0f;
        final int r = (int) (AngleGradientDrawer.RGBA_R(cl) * alpha);
        final int g = (int) (AngleGradientDrawer.RGBA_G(cl) * alpha);
        final int b = (int) (AngleGradientDrawer.RGBA_B(cl) * alpha);
        return AngleGradientDrawer.RGBA(r, g, b, AngleGradientDrawer.RGBA_A(cl));
    }

    private static int F2CC(final int v) {
        return (byte) (v * 255);
    }

    private static int RGBA(final int r, final int g, final int b, final int a) {
        return (r << 24) | (g << 16) | (b << 8) | (a << 0);
    }

    private static int RGBA_R(final int v) {
        return (v >> 24) & 0x000000FF;
    }

    private static int RGBA_G(final int v) {
        return (v >> 16) & 0x000000FF;
    }

    private static int RGBA_B(final int v) {
        return (v >> 8) & 0x000000FF;
    }

    private static int RGBA_A(final int v) {
        return (v >> 0) & 0x000000FF;
    }

    /**
     * Linear interpolation of one 0-255 channel, truncated toward zero: c0 = 10, c1 = 20 and t =
     * 0.55 give 15.
     */
    private static int blerp(final int c0, final int c1, final float t) {
        return (int) (c0 + t * (c1 - c0));
    }
}

/*
 * getRGB lifts the xy point to XYZ, using the clamped brightness as Y, maps that to linear RGB,
 * scales all channels down together if one exceeds 1.0, and gamma-encodes each channel through
 * toByte. toXY linearises the channels, applies the reverse matrix and divides by the sum.
 */
package com.philips.lighting.hue.sdk.wrapper.utilities;

/**
 * A colour given as a CIE xy point and a brightness (1.0 = full), turned into sRGB. The
 * conversion uses the wide-gamut RGB matrix for every light model.
 */
public class HueColor {
    private final XY xy;
    private final double brightness;

    public HueColor(XY xy, double brightness, String modelId, String swVersion) {
        this.xy = xy;
        // Out-of-range brightness is pinned, so 1.4 becomes 1.0 and -0.2 becomes 0.0.
        this.brightness = Math.min(1.0, Math.max(0.0, brightness));
    }

    public RGB getRGB() {
        // A y at or below zero would break the divisions below, so it yields black.
        if (xy.y <= 0) {
            return new RGB(0, 0, 0);
        }
        double luminance = brightness;
        // Y is the brightness, so xy (0.3227, 0.329) at 1.0 gives X ≈ 0.981 and Z ≈ 1.059.
        double x = luminance / xy.y * xy.x;
        double z = luminance / xy.y * (1.0 - xy.x - xy.y);
        double r = x * 1.656492 - luminance * 0.354851 - z * 0.255038;
        double g = -x * 0.707196 + luminance * 1.655397 + z * 0.036152;
        double b = x * 0.051713 - luminance * 0.121364 + z * 1.011530;
        // Dividing by the largest channel keeps the ratios, so 1.2, 0.6, 0.3 becomes 1.0, 0.5,
        // 0.25. Negative channels stay as they are and toByte clamps them to 0.
        double max = Math.max(r, Math.max(g, b));
        if (max > 1.0) {
            r /= max;
            g /= max;
            b /= max;
        }
        return new RGB(toByte(r), toByte(g), toByte(b));
    }

    /** The xy point of an sRGB colour (the inverse of getRGB's matrix); white for black. */
    public static XY toXY(RGB rgb) {
        double r = toLinear(rgb.r);
        double g = toLinear(rgb.g);
        double b = toLinear(rgb.b);
        double x = r * 0.664511 + g * 0.154324 + b * 0.162028;
        double y = r * 0.283881 + g * 0.668433 + b * 0.047685;
        double z = r * 0.000088 + g * 0.072310 + b * 0.986039;
        // Every coefficient is non-negative, so the sum is zero only for pure black.
        double sum = x + y + z;
        return sum == 0 ? new XY(0.3227, 0.329) : new XY(x / sum, y / sum);
    }

    private static double toLinear(int value) {
        double channel = value / 255.0;
        return channel > 0.04045 ? Math.pow((channel + 0.055) / 1.055, 2.4) : channel / 12.92;
    }

    /** sRGB gamma, clamped to 0..255. */
    private static int toByte(double linear) {
        double value = linear <= 0.0031308 ? 12.92 * linear : 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055;
        return (int) Math.round(Math.min(1.0, Math.max(0.0, value)) * 255.0);
    }

    public static class XY {
        public double x;
        public double y;

        public XY(double x, double y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class RGB {
        public final int r;
        public final int g;
        public final int b;

        public RGB(int r, int g, int b) {
            this.r = r;
            this.g = g;
            this.b = b;
        }
    }
}

package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import android.graphics.Color;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair;
import com.philips.lighting.hue.sdk.wrapper.utilities.HueColor;

import org.jetbrains.annotations.NotNull;

public final class XYColorConverter {

    public final int xyToRGB(
            @NotNull final DoublePair xy,
            final double brightness,
            @NotNull final String modelId,
            @NotNull final String swVersion
    ) {
        // The coordinates are narrowed to float. Index 0 is x and index 1 is y.
        final HueColor.XY newXY = new HueColor.XY(0.0D, 0.0D);
        newXY.x = (float) xy.getValue()[0];
        newXY.y = (float) xy.getValue()[1];

        // Brightness below 1 is raised to 1, so 0 gives the same color as 1.
        final HueColor color = new HueColor(newXY, Math.max(1.0D, brightness), modelId, swVersion);
        final HueColor.RGB rgb = color.getRGB();
        // Color.rgb sets alpha to 0xff, so the result is always opaque.
        return Color.rgb(rgb.r, rgb.g, rgb.b);
    }

    /**
     * The CIE xy point of an sRGB colour, through the same wide-gamut matrix that xyToRGB inverts.
     * Alpha and brightness play no part. Black has no chromaticity: it gives the white point (D65).
     */
    public final DoublePair rgbToXY(final int rgb) {
        final double r = toLinear(Color.red(rgb));
        final double g = toLinear(Color.green(rgb));
        final double b = toLinear(Color.blue(rgb));
        final double x = r * 0.664511 + g * 0.154324 + b * 0.162028;
        final double y = r * 0.283881 + g * 0.668433 + b * 0.047685;
        final double z = r * 0.000088 + g * 0.072310 + b * 0.986039;
        final double sum = x + y + z;
        if (sum == 0) {
            return new DoublePair(0.3127, 0.3290);
        }
        return new DoublePair(x / sum, y / sum);
    }

    /** One sRGB channel (0..255) without its gamma. */
    private static double toLinear(final int channel) {
        final double value = channel / 255.0;
        return value > 0.04045 ? Math.pow((value + 0.055) / 1.055, 2.4) : value / 12.92;
    }
}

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
}

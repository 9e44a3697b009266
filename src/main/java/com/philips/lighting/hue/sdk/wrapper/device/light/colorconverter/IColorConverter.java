/*
 * Contract for turning a light's reported color state into a packed Android color int.
 * ColorConverter implements it. convertNoValueColorModeToRgb covers lights that report no color
 * mode, where only the light type decides the color.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;

import org.jetbrains.annotations.NotNull;

public interface IColorConverter {

    int getRGBColor(@NotNull final ColorMode colorModel,
                    @NotNull final LightType lightType,
                    @NotNull final DoublePair xy,
                    final int ct,
                    final double brightness,
                    @NotNull final String modelId,
                    @NotNull final String swVersion);

    int convertNoValueColorModeToRgb(@NotNull final LightType lightType);
}

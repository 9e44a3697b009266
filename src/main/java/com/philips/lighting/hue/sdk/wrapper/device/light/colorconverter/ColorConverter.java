/*
 * Turns a light's reported color state into a packed Android color int by choosing a path from its
 * color mode. The xy and hue/saturation modes go to XYColorConverter, color temperature goes to
 * the CtColorConverter table, and a state with no color mode falls back on the light type. Both
 * converters are held for the life of the object.
 */
package com.philips.lighting.hue.sdk.wrapper.device.light.colorconverter;

import android.graphics.Color;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.ColorMode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.DoublePair;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;

import org.jetbrains.annotations.NotNull;

import kotlin.NoWhenBranchMatchedException;

public final class ColorConverter implements IColorConverter {

    private final CtColorConverter ctColorConverter;

    private final XYColorConverter xyColorConverter;

    /**
     * Builds its own pair of converters; the other constructor lets the caller supply them.
     */
    public ColorConverter() {
        this(new CtColorConverter(), new XYColorConverter());
    }

    public ColorConverter(@NotNull final CtColorConverter ctColorConverter, @NotNull final XYColorConverter xyColorConverter) {
        this.ctColorConverter = ctColorConverter;
        this.xyColorConverter = xyColorConverter;
    }

    @Override
    public int getRGBColor(@NotNull final ColorMode colorMode,
                           @NotNull final LightType lightType,
                           @NotNull final DoublePair xy,
                           final int ct,
                           final double brightness,
                           @NotNull final String modelIdentifier,
                           @NotNull final String softwareVersion) {
        // Only the arguments that match the mode are used. The xy pair, brightness, model and
        // software version feed the xy path, ct feeds the temperature path, and lightType counts
        // only for NO_VALUE. A null colorMode fails at the switch with a NullPointerException.
        switch (colorMode) {
            case XY:
            // Hue/saturation mode has no path of its own and is drawn from the xy pair, so xy must
            // hold two values here too.
            case HUE_SATURATION:
                // xyToRGB raises any brightness below 1 to 1.
                return xyColorConverter.xyToRGB(xy, brightness, modelIdentifier, softwareVersion);

            case COLOR_TEMPERATURE:
                return ctColorConverter.ctToRgb(ct);

            case NO_VALUE:
                return convertNoValueColorModeToRgb(lightType);

            // Reached only by a ColorMode constant that is not listed above.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @Override
    public int convertNoValueColorModeToRgb(@NotNull final LightType lightType) {
        // Dimmable and on/off lights get one fixed color. Every other type without a color mode
        // gets UNRESOLVED_LIGHT_COLOR.
        if ((lightType == LightType.DIMMABLE) || (lightType == LightType.ON_OFF)) {
            return 0xfffdf8e7;
        } else {
            return UNRESOLVED_LIGHT_COLOR;
        }
    }

    /**
     * In some case a color value could not be resolved.<br>
     */
    public static final int UNRESOLVED_LIGHT_COLOR = Color.TRANSPARENT;

    public static final Companion Companion = new Companion();

    public static final class Companion {

        private Companion() {
        }
    }
}

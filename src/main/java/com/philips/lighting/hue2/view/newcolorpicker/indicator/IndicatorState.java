package com.philips.lighting.hue2.view.newcolorpicker.indicator;

import com.philips.lighting.hue2.view.colorpicker.ColorPickerMode;

import java.util.List;
import java.util.Map;

/**
 * What an indicator of the colour picker shows: the lights it stands for (with their icons), their
 * colour, the palette and value (colour or mirek) it stands at, and the state (scene) they share.
 * Lights without a palette mode only dim.
 */
public class IndicatorState {
    public final List<Integer> ids;
    public final Map<Integer, Integer> icons;
    public final int color;
    public final ColorPickerMode mode;
    public final int value;
    public final int stateId;

    public IndicatorState(List<Integer> ids, Map<Integer, Integer> icons, int color, ColorPickerMode mode, int value, int stateId) {
        this.ids = ids;
        this.icons = icons;
        this.color = color;
        this.mode = mode;
        this.value = value;
        this.stateId = stateId;
    }

    public boolean isBrightnessOnly() {
        return mode == null;
    }

    public boolean hasColor() {
        return !isBrightnessOnly();
    }

    /** Several lights show their count, one light its icon. */
    public boolean showText() {
        return ids.size() > 1;
    }
}

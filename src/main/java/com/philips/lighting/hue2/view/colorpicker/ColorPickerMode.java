package com.philips.lighting.hue2.view.colorpicker;

/** The palette a colour picker shows: colours, white shades, or a picture's colours. */
public enum ColorPickerMode {
    COLOR,
    COLOR_TEMPERATURE,
    CUSTOM
}

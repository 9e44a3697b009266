package com.philips.lighting.hue.sdk.wrapper.domain.clip;

/**
 * How a light's colour is set ("colormode" of its state: "xy", "ct", "hs").
 */
public enum ColorMode {
    NO_VALUE(null),
    XY("xy"),
    COLOR_TEMPERATURE("ct"),
    HUE_SATURATION("hs");

    private final String value;

    ColorMode(String value) {
        this.value = value;
    }

    public static ColorMode fromValue(String value) {
        for (ColorMode mode : values()) {
            if (mode.value != null && mode.value.equals(value)) {
                return mode;
            }
        }
        return NO_VALUE;
    }
}

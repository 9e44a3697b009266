/*
 * Maps a light's REST "type" text to what the light can do, matching without regard to case.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

/**
 * What a light can do, from its REST "type".
 */
public enum LightType {
    ON_OFF,
    DIMMABLE,
    COLOR_TEMPERATURE,
    COLOR,
    EXTENDED_COLOR,
    UNKNOWN;

    public static LightType fromValue(String type) {
        if (type == null) {
            return UNKNOWN;
        }
        // Lower-casing with Locale.ROOT keeps the match the same on any device locale. For
        // example, "Dimmable Light" becomes "dimmable light" and gives DIMMABLE. A plug-in unit
        // counts as ON_OFF, and a null or unlisted type gives UNKNOWN.
        switch (type.toLowerCase(java.util.Locale.ROOT)) {
            case "on/off light":
            case "on/off plug-in unit":
                return ON_OFF;
            case "dimmable light":
                return DIMMABLE;
            case "color temperature light":
                return COLOR_TEMPERATURE;
            case "color light":
                return COLOR;
            case "extended color light":
                return EXTENDED_COLOR;
            default:
                return UNKNOWN;
        }
    }
}

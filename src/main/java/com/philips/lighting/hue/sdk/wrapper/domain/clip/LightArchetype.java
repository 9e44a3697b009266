package com.philips.lighting.hue.sdk.wrapper.domain.clip;

import java.util.Locale;

/**
 * The shape of a light ("archetype" of its config, e.g. "classicbulb"). The REST value is the
 * constant's name in lower case without underscores.
 */
public enum LightArchetype {
    BOLLARD,
    CEILING_ROUND,
    CEILING_SQUARE,
    FLEXIBLE_LAMP,
    DOUBLE_SPOT,
    RECESSED_CEILING,
    FLOOR_SHADE,
    FLOOR_LANTERN,
    GROUND_SPOT,
    PENDANT_LONG,
    PENDANT_ROUND,
    RECESSED_FLOOR,
    SINGLE_SPOT,
    TABLE_SHADE,
    TABLE_WASH,
    WALL_SHADE,
    WALL_LANTERN,
    WALL_SPOT,
    CLASSIC_BULB,
    FLOOD_BULB,
    CANDLE_BULB,
    SULTAN_BULB,
    SPOT_BULB,
    PLUG,
    HUE_BLOOM,
    HUE_GO,
    HUE_PLAY,
    HUE_IRIS,
    HUE_LIGHT_STRIP,
    HUE_CENTRIS,
    VINTAGE_BULB,
    CHRISTMAS_TREE,
    UNKNOWN;

    public static LightArchetype fromValue(String value) {
        for (LightArchetype archetype : values()) {
            if (archetype.name().replace("_", "").toLowerCase(Locale.ROOT).equals(value)) {
                return archetype;
            }
        }
        return UNKNOWN;
    }
}

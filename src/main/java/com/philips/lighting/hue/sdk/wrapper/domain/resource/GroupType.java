/*
 * Maps a group's REST "type" text to a constant by exact, case-sensitive match.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

/**
 * "type" of a group.
 */
public enum GroupType {
    LIGHT_GROUP("LightGroup"),
    LUMINAIRE("Luminaire"),
    LIGHT_SOURCE("Lightsource"),
    ROOM("Room"),
    ZONE("Zone"),
    ENTERTAINMENT("Entertainment"),
    UNKNOWN("");

    private final String value;

    GroupType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * An unlisted or empty value gives UNKNOWN. So does null, because equals(null) is false.
     */
    public static GroupType fromValue(String value) {
        for (GroupType type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return UNKNOWN;
    }
}

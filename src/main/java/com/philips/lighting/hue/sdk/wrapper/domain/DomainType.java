package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * The kind of a domain object of the bridge.
 */
public enum DomainType {
    BRIDGE,
    LIGHT_POINT,
    LIGHT_SOURCE,
    GROUP,
    SCENE,
    SCHEDULE,
    RULE,
    RESOURCE_LINK,
    SENSOR,
    SWITCH,
    PRESENCE_SENSOR,
    LIGHT_LEVEL_SENSOR,
    TEMPERATURE_SENSOR,
    DAYLIGHT_SENSOR,
    GENERIC_FLAG_SENSOR,
    GENERIC_STATUS_SENSOR,
    UNKNOWN;

    /**
     * The type named by a resource path segment ("lights", "groups", ...), as used in the links of
     * a resource link ("/sensors/5").
     */
    public static DomainType fromPathSegment(String segment) {
        switch (segment) {
            case "lights":
                return LIGHT_POINT;
            case "groups":
                return GROUP;
            case "scenes":
                return SCENE;
            case "schedules":
                return SCHEDULE;
            case "rules":
                return RULE;
            case "resourcelinks":
                return RESOURCE_LINK;
            case "sensors":
                return SENSOR;
            default:
                return UNKNOWN;
        }
    }
}

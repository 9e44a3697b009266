/*
 * Names the part of the bridge state that was refreshed; forResource turns a REST resource name
 * into one of these.
 */
package com.philips.lighting.hue.sdk.wrapper.connection;

/**
 * Which part of the bridge state a heartbeat or a change refreshed.
 */
public enum BridgeStateUpdatedEvent {
    INITIALIZED,
    FULL_CONFIG,
    BRIDGE_CONFIG,
    LIGHTS_AND_GROUPS,
    SCENES,
    SENSORS_AND_SWITCHES,
    SCHEDULES,
    RULES,
    RESOURCE_LINKS;

    public static BridgeStateUpdatedEvent forResource(String resource) {
        switch (resource) {
            case "config":
                return BRIDGE_CONFIG;
            case "lights":
            case "groups":
                return LIGHTS_AND_GROUPS;
            case "scenes":
                return SCENES;
            case "sensors":
                return SENSORS_AND_SWITCHES;
            case "schedules":
                return SCHEDULES;
            case "rules":
                return RULES;
            // Any unlisted name, "resourcelinks" included, yields RESOURCE_LINKS; forResource
            // never returns INITIALIZED or FULL_CONFIG, and a null name throws.
            default:
                return RESOURCE_LINKS;
        }
    }
}

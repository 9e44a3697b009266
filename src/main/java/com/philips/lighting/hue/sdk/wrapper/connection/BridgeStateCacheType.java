/*
 * Names the resource sets a heartbeat reads again; BridgeStateUpdatedEvent.forResource maps each
 * resource name to an update event.
 */
package com.philips.lighting.hue.sdk.wrapper.connection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What one heartbeat reads: the resource lists, as REST paths below /api/&lt;user&gt;.
 */
public enum BridgeStateCacheType {
    FULL_CONFIG("config", "lights", "groups", "scenes", "sensors", "schedules", "rules", "resourcelinks"),
    LIGHTS_AND_GROUPS("lights", "groups"),
    SENSORS_AND_SWITCHES("sensors");

    private final List<String> resources;

    BridgeStateCacheType(String... resources) {
        // Wrapped unmodifiable because one list is shared by every caller of the constant.
        this.resources = Collections.unmodifiableList(Arrays.asList(resources));
    }

    public List<String> getResources() {
        return resources;
    }
}

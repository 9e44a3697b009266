package com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.resources;

import com.fasterxml.jackson.databind.JsonNode;

/**
 * How many more resources of one kind the bridge takes.
 */
public class BridgeResourceCapabilities {
    private final int availableResources;

    public BridgeResourceCapabilities(JsonNode capability) {
        availableResources = capability.path("available").asInt();
    }

    public int getAvailableResources() {
        return availableResources;
    }
}

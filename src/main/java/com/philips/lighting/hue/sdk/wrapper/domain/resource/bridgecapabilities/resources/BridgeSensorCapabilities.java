/*
 * Adds per-sensor-family counts to the total: the whole sensors node is kept and read again on
 * each query.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.resources;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorSubType;

/**
 * The sensor capabilities, with the free places per sensor family.
 */
public class BridgeSensorCapabilities extends BridgeResourceCapabilities {
    private final JsonNode capability;

    public BridgeSensorCapabilities(JsonNode capability) {
        super(capability);
        this.capability = capability;
    }

    public int getAvailableSensorsForSubType(SensorSubType subType) {
        // A missing family or "available" field yields 0 through path() and asInt(), not an error.
        return capability.path(subType.getValue()).path("available").asInt();
    }
}

/*
 * Holds one int and turns it into the body that Sensor.updateState sends for a generic status
 * sensor.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorState;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * The "status" number of a generic status sensor.
 */
public class GenericStatusSensorState extends SensorState {
    private final int status;

    public GenericStatusSensorState(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public ObjectNode toJson() {
        // Builds a new node on each call, for example {"status":2} for 2. Any int is taken, with
        // no range check.
        return JsonMapperProvider.getJsonMapper().createObjectNode().put("status", status);
    }
}

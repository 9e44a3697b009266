/*
 * Holds one boolean and turns it into the body that Sensor.updateState sends for a generic flag
 * sensor.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorState;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * The "flag" of a generic flag sensor.
 */
public class GenericFlagSensorState extends SensorState {
    private final boolean flag;

    public GenericFlagSensorState(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    @Override
    public ObjectNode toJson() {
        // Builds a new node on each call, for example {"flag":true} for true.
        return JsonMapperProvider.getJsonMapper().createObjectNode().put("flag", flag);
    }
}

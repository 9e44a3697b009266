/*
 * The motion part of a sensor: builds a PresenceSensorConfiguration, reads motion from the stored
 * state, and reports PRESENCE_SENSOR as its type.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;


/**
 * The motion part of a motion sensor.
 */
public class PresenceSensor extends Sensor {

    public PresenceSensor(Bridge bridge, String identifier, JsonNode sensor) {
        super(bridge, identifier, sensor, new PresenceSensorConfiguration(sensor));
    }

    @Override
    public PresenceSensorConfiguration getConfiguration() {
        // The cast holds because the constructor always passes a PresenceSensorConfiguration.
        return (PresenceSensorConfiguration) super.getConfiguration();
    }

    /** Whether the sensor sees motion now (state "presence"). */
    public boolean isPresent() {
        // Reads the state stored at construction, not a live value. A missing "presence" gives
        // false.
        return getState().path("presence").asBoolean(false);
    }

    @Override
    public DomainType getType() {
        return DomainType.PRESENCE_SENSOR;
    }
}

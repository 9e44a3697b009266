/*
 * A daylight sensor that builds a DaylightSensorConfiguration from the JSON and reports
 * DAYLIGHT_SENSOR as its type.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;

/**
 * The bridge's own daylight sensor, computed from its location.
 */
public class DaylightSensor extends Sensor {

    public DaylightSensor(Bridge bridge, String identifier, JsonNode sensor) {
        super(bridge, identifier, sensor, new DaylightSensorConfiguration(sensor));
    }

    @Override
    public DaylightSensorConfiguration getConfiguration() {
        // The cast holds because the constructor always passes a DaylightSensorConfiguration. It
        // lets callers reach location and offsets without a cast of their own.
        return (DaylightSensorConfiguration) super.getConfiguration();
    }

    @Override
    public DomainType getType() {
        return DomainType.DAYLIGHT_SENSOR;
    }
}

/*
 * A sensor for a generic flag. It adds no fields, takes the base configuration, and changes only
 * the reported type to GENERIC_FLAG_SENSOR.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;

/**
 * A sensor an app keeps on the bridge holding a flag.
 */
public class GenericFlagSensor extends Sensor {

    /**
     * There is no flag accessor here. updateState with a GenericFlagSensorState sends a new flag.
     */
    public GenericFlagSensor(Bridge bridge, String identifier, JsonNode sensor) {
        super(bridge, identifier, sensor, new SensorConfiguration(sensor));
    }

    @Override
    public DomainType getType() {
        return DomainType.GENERIC_FLAG_SENSOR;
    }
}

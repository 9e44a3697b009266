/*
 * A Sensor subclass with the base configuration. It adds only the SWITCH type, which fromJson
 * picks for the ZLL, ZGP and ZHA switch types.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;

/**
 * A switch: a dimmer switch, a tap or a smart button.
 */
public class Switch extends Sensor {

    public Switch(Bridge bridge, String identifier, JsonNode sensor) {
        super(bridge, identifier, sensor, new SensorConfiguration(sensor));
    }

    @Override
    public DomainType getType() {
        return DomainType.SWITCH;
    }
}

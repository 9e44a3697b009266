package com.philips.lighting.hue2.data.mapper;

import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.LightLevelSensor;

/**
 * The light level a light level sensor measures now ("lightlevel"); null without a sensor or a
 * measurement.
 */
public class LightLevelSensorMapper {

    public Integer map(LightLevelSensor sensor) {
        if (sensor == null || !sensor.getState().path("lightlevel").isNumber()) {
            return null;
        }
        return sensor.getState().path("lightlevel").asInt();
    }
}

package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;

/**
 * The light level part of a motion sensor.
 */
public class LightLevelSensor extends Sensor {

    private final Integer thresholdDark;

    public LightLevelSensor(Bridge bridge, String identifier, JsonNode sensor) {
        super(bridge, identifier, sensor, new SensorConfiguration(sensor));
        JsonNode threshold = sensor.path("config").get("tholddark");
        thresholdDark = threshold == null || !threshold.isNumber() ? null : threshold.asInt();
    }

    /** The light level below which it counts as dark ("tholddark"); null when not known. */
    public Integer getThresholdDark() {
        return thresholdDark;
    }

    @Override
    public DomainType getType() {
        return DomainType.LIGHT_LEVEL_SENSOR;
    }
}

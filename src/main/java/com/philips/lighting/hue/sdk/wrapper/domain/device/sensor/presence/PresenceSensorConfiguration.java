package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;

/**
 * A motion sensor's config, with its sensitivity.
 */
public class PresenceSensorConfiguration extends SensorConfiguration {
    private Integer sensitivity;

    public PresenceSensorConfiguration() {
    }

    public PresenceSensorConfiguration(JsonNode sensor) {
        super(sensor);
        JsonNode config = sensor.path("config");
        if (config.has("sensitivity")) {
            sensitivity = config.get("sensitivity").asInt();
        }
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    @Override
    public ObjectNode toConfigJson() {
        ObjectNode node = super.toConfigJson();
        if (sensitivity != null) {
            node.put("sensitivity", sensitivity);
        }
        return node;
    }
}

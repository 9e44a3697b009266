package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;

/**
 * A motion sensor's config, with its sensitivity.
 */
public class PresenceSensorConfiguration extends SensorConfiguration {
    private Integer sensitivity;
    private Integer maximumSensitivity;
    private boolean inTestMode;
    private boolean updating;

    public PresenceSensorConfiguration() {
    }

    public PresenceSensorConfiguration(JsonNode sensor) {
        super(sensor);
        JsonNode config = sensor.path("config");
        if (config.has("sensitivity")) {
            sensitivity = config.get("sensitivity").asInt();
        }
        if (config.has("sensitivitymax")) {
            maximumSensitivity = config.get("sensitivitymax").asInt();
        }
        inTestMode = config.path("usertest").asBoolean(false);
        updating = config.path("pending").size() > 0;
    }

    /** The highest sensitivity the sensor takes ("sensitivitymax"). */
    public Integer getMaximumSensitivity() {
        return maximumSensitivity;
    }

    /** Whether the sensor reports motion at once, for testing its placement ("usertest"). */
    public boolean isInTestMode() {
        return inTestMode;
    }

    /** Whether the sensor has config changes still to take ("pending"). */
    public boolean isUpdating() {
        return updating;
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

/*
 * Holds a sensor's "on" and "reachable" as read from JSON, plus fields set by the caller to send a
 * change. toConfigJson writes on and alert only when they are set. Subclasses call it first and
 * add their own fields to the same node.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.Alert;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceConfiguration;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * A sensor's descriptive fields and its "config". Built to send a change, only the fields set
 * are sent (name to /sensors/&lt;id&gt;, the rest to its config).
 */
public class SensorConfiguration extends DeviceConfiguration {
    /**
     * Boxed so that null means "not read" or "not set", which keeps the field out of toConfigJson.
     */
    private Boolean on;
    private Boolean reachable;
    private Alert alert;

    public SensorConfiguration() {
    }

    public SensorConfiguration(JsonNode sensor) {
        super(sensor);
        JsonNode config = sensor.path("config");
        // Only keys that are present are read, so a field the sensor lacks stays null rather than
        // becoming false.
        if (config.has("on")) {
            on = config.get("on").asBoolean();
        }
        if (config.has("reachable")) {
            reachable = config.get("reachable").asBoolean();
        }
    }

    public Boolean getOn() {
        return on;
    }

    public void setOn(Boolean on) {
        this.on = on;
    }

    public Boolean getReachable() {
        return reachable;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    /**
     * The body for /sensors/&lt;id&gt;/config.
     */
    public ObjectNode toConfigJson() {
        // reachable is left out, since it is only read and has no setter. With nothing set, the
        // result is the empty node {}.
        ObjectNode node = JsonMapperProvider.getJsonMapper().createObjectNode();
        if (on != null) {
            node.put("on", on);
        }
        if (alert != null) {
            node.put("alert", alert.getValue());
        }
        return node;
    }
}

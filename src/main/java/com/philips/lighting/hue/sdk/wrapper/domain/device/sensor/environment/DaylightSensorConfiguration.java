package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;

/**
 * The daylight sensor's config: where the bridge stands ("lat" as "052.3700N", "long" as
 * "004.8900E"; the bridge answers "none" for them once set) and the minutes its daylight starts
 * after sunrise and ends after sunset (negative: before). Built to send a change, only the
 * fields set are sent.
 */
public class DaylightSensorConfiguration extends SensorConfiguration {
    private String latitude;
    private String longitude;
    private Integer sunriseOffset;
    private Integer sunsetOffset;
    private boolean configured;

    public DaylightSensorConfiguration() {
    }

    public DaylightSensorConfiguration(JsonNode sensor) {
        super(sensor);
        JsonNode config = sensor.path("config");
        sunriseOffset = config.has("sunriseoffset") ? config.get("sunriseoffset").asInt() : null;
        sunsetOffset = config.has("sunsetoffset") ? config.get("sunsetoffset").asInt() : null;
        configured = config.path("configured").asBoolean();
    }

    /** The location in degrees: north and east positive. */
    public void setLocation(double latitude, double longitude) {
        this.latitude = String.format(java.util.Locale.ROOT, "%08.4f%s", Math.abs(latitude), latitude >= 0 ? "N" : "S");
        this.longitude = String.format(java.util.Locale.ROOT, "%08.4f%s", Math.abs(longitude), longitude >= 0 ? "E" : "W");
    }

    /** Whether the bridge knows where it stands (its location was set). */
    public boolean isConfigured() {
        return configured;
    }

    public Integer getSunriseOffset() {
        return sunriseOffset;
    }

    public void setSunriseOffset(Integer sunriseOffset) {
        this.sunriseOffset = sunriseOffset;
    }

    public Integer getSunsetOffset() {
        return sunsetOffset;
    }

    public void setSunsetOffset(Integer sunsetOffset) {
        this.sunsetOffset = sunsetOffset;
    }

    @Override
    public ObjectNode toConfigJson() {
        ObjectNode node = super.toConfigJson();
        if (latitude != null) {
            node.put("lat", latitude);
            node.put("long", longitude);
        }
        if (sunriseOffset != null) {
            node.put("sunriseoffset", sunriseOffset);
        }
        if (sunsetOffset != null) {
            node.put("sunsetoffset", sunsetOffset);
        }
        return node;
    }
}

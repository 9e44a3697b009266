/*
 * Builds sensor objects from the bridge's /sensors JSON and sends changes back to it. fromJson
 * picks a subclass by the REST "type". Each constructor reads the name, type, device info and
 * "state" node, and takes a configuration built by its subclass. A second constructor copies all
 * of these from another sensor, so a combined sensor can stand in for its first part. Config, name
 * and state changes go out as PUTs through the bridge's sendChange, with a callback.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.LightLevelSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.switches.Switch;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A sensor of the bridge (/sensors/&lt;id&gt;): a switch, a motion or light level sensor, the
 * daylight sensor or a generic sensor an app keeps.
 */
public class Sensor extends Device {
    private final String sensorType;
    private final SensorConfiguration configuration;
    private final DeviceInfo info;
    private final JsonNode state;

    /**
     * path() never returns null, so an absent "name" or "type" reads as empty text and an absent
     * "state" gives a missing node rather than a crash.
     */
    protected Sensor(Bridge bridge, String identifier, JsonNode sensor, SensorConfiguration configuration) {
        super(bridge, identifier, sensor.path("name").asText());
        this.sensorType = sensor.path("type").asText();
        this.configuration = configuration;
        this.info = new DeviceInfo(sensor);
        // The state node is kept as given, so getState and getLastUpdated report the values from
        // when this object was built.
        this.state = sensor.path("state");
    }

    /**
     * Shares rather than copies the configuration, info and state of the given sensor, so a setter
     * called on that configuration shows through both objects.
     */
    protected Sensor(Sensor first) {
        super(first.getBridge(), first.getIdentifier(), first.getName());
        this.sensorType = first.sensorType;
        this.configuration = first.configuration;
        this.info = first.info;
        this.state = first.state;
    }

    /**
     * The sensor of the kind its REST "type" names.
     */
    public static Sensor fromJson(Bridge bridge, String identifier, JsonNode sensor) {
        // The match is exact and case-sensitive. Any other type, such as "ZLLTemperature", falls
        // to a plain Sensor with a base configuration.
        switch (sensor.path("type").asText()) {
            case "ZLLSwitch":
            case "ZGPSwitch":
            case "ZHASwitch":
                return new Switch(bridge, identifier, sensor);
            case "ZLLPresence":
                return new PresenceSensor(bridge, identifier, sensor);
            case "ZLLLightLevel":
                return new LightLevelSensor(bridge, identifier, sensor);
            case "Daylight":
                return new DaylightSensor(bridge, identifier, sensor);
            case "CLIPGenericFlag":
                return new GenericFlagSensor(bridge, identifier, sensor);
            case "CLIPGenericStatus":
                return new GenericStatusSensor(bridge, identifier, sensor);
            default:
                return new Sensor(bridge, identifier, sensor, new SensorConfiguration(sensor));
        }
    }

    @Override
    public DomainType getType() {
        // A plain Sensor reports TEMPERATURE_SENSOR only for "ZLLTemperature". The subclasses
        // override this with their own type.
        return "ZLLTemperature".equals(sensorType) ? DomainType.TEMPERATURE_SENSOR : DomainType.SENSOR;
    }

    public String getSensorType() {
        return sensorType;
    }

    @Override
    public SensorConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The same object as getConfiguration, but typed as the base class even where a subclass
     * narrows getConfiguration's return type.
     */
    public SensorConfiguration getSensorConfiguration() {
        return configuration;
    }

    public DeviceInfo getInfo() {
        return info;
    }

    public JsonNode getState() {
        return state;
    }

    /** When the sensor's state last changed ("lastupdated", UTC); null when it never did. */
    public Date getLastUpdated() {
        // Building a formatter on each call avoids sharing a SimpleDateFormat, which is not
        // thread-safe. The pattern has no zone, so UTC is set explicitly.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // For example, "2018-03-04T10:15:00" parses as 10:15 UTC. A missing field reads as
            // empty text, which fails to parse and gives null.
            return format.parse(state.path("lastupdated").asText());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Sends a new name (when set) and the config fields set in the given configuration.
     */
    public void updateConfiguration(SensorConfiguration newConfiguration,
            BridgeConnectionType connectionType, BridgeResponseCallback callback) {
        ObjectNode config = newConfiguration.toConfigJson();
        // With a name, a PUT to the sensor itself goes first. It carries the callback only when
        // the config is empty, so the caller gets one callback: for name "Hall" plus on=true, the
        // name PUT gets null and the config PUT gets the callback.
        boolean rename = newConfiguration.getName() != null;
        if (rename) {
            getBridge().sendChange("PUT", "/sensors/" + getIdentifier(),
                    JsonMapperProvider.getJsonMapper().createObjectNode().put("name", newConfiguration.getName()),
                    connectionType, config.size() == 0 ? callback : null);
        }
        // Config is sent when it has fields, or when there is no rename. A call with nothing set
        // still PUTs {} to the config, so the callback is still reached.
        if (!rename || config.size() > 0) {
            getBridge().sendChange("PUT", "/sensors/" + getIdentifier() + "/config", config,
                    connectionType, callback);
        }
    }

    public void updateState(SensorState newState, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        // The body is whatever the given state's toJson builds, for example {"flag":true} from a
        // GenericFlagSensorState(true).
        getBridge().sendChange("PUT", "/sensors/" + getIdentifier() + "/state", newState.toJson(),
                connectionType, callback);
    }
}

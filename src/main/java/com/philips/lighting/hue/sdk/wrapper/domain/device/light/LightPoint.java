/*
 * Represents one light read from the bridge's lights resource and sends changes to it. The
 * constructor splits the light's JSON object into configuration, current state, type, device info
 * and update entry, all fixed afterwards. The update methods do not change this object: they build
 * a path and a JSON body and hand them, with the callback, to the owning bridge's sendChange, so
 * this object keeps the values it was built with.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.device.light;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.DeviceSoftwareUpdate;
import com.philips.lighting.hue.sdk.wrapper.knowledgebase.DeviceInfo;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

/**
 * A light of the bridge (/lights/&lt;id&gt;).
 */
public class LightPoint extends Device {
    private final LightConfiguration configuration;
    private final LightState lightState;
    private final LightType lightType;
    private final DeviceInfo lightInfo;
    private final DeviceSoftwareUpdate softwareUpdate;

    public LightPoint(Bridge bridge, String identifier, JsonNode light) {
        // path() tolerates a missing "name" without throwing.
        super(bridge, identifier, light.path("name").asText());
        configuration = new LightConfiguration(light);
        // When "state" is absent, path gives a missing node, so fromJson finds no keys and returns
        // a state with every field null.
        lightState = LightState.fromJson(light.path("state"));
        // asText(null) passes null to LightType.fromValue when "type" is missing.
        lightType = LightType.fromValue(light.path("type").asText(null));
        lightInfo = new DeviceInfo(light);
        softwareUpdate = light.has("swupdate") ? new DeviceSoftwareUpdate(light.get("swupdate")) : null;
    }

    @Override
    public DomainType getType() {
        return DomainType.LIGHT_POINT;
    }

    /**
     * getConfiguration and getLightConfiguration return the same object; this override narrows the
     * return type to LightConfiguration.
     */
    @Override
    public LightConfiguration getConfiguration() {
        return configuration;
    }

    public LightConfiguration getLightConfiguration() {
        return configuration;
    }

    public LightState getLightState() {
        return lightState;
    }

    public LightType getLightType() {
        return lightType;
    }

    public DeviceInfo getLightInfo() {
        return lightInfo;
    }

    /**
     * The light's "swupdate" entry; null when the bridge reports none.
     */
    public DeviceSoftwareUpdate getSoftwareUpdate() {
        return softwareUpdate;
    }

    /**
     * Sends the fields set in the given state to /lights/&lt;id&gt;/state.
     */
    public void updateState(LightState state, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        // Only fields set in the given state are sent, through its toJson; e.g. for identifier "3"
        // and a state with only setOn(false), the body {"on":false} goes to "/lights/3/state".
        getBridge().sendChange("PUT", "/lights/" + getIdentifier() + "/state", state.toJson(),
                connectionType, callback);
    }

    /**
     * Sends what the light does when its power comes on to /lights/&lt;id&gt;/config.
     */
    public void updateStartup(ObjectNode startup, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        // Wraps the given object under "startup", so the body is {"startup": {...}}; Jackson's set
        // inserts the caller's node itself, not a copy.
        ObjectNode config = JsonMapperProvider.getJsonMapper().createObjectNode();
        config.set("startup", startup);
        getBridge().sendChange("PUT", "/lights/" + getIdentifier() + "/config", config, connectionType, callback);
    }
}

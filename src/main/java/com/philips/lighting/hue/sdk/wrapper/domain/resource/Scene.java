package com.philips.lighting.hue.sdk.wrapper.domain.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainObject;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * A scene of the bridge (/scenes/&lt;id&gt;): a stored state for some lights, of a group when
 * its type is GroupScene.
 */
public class Scene extends DomainObject {
    private final String groupIdentifier;
    private final List<String> lightIds = new ArrayList<String>();
    private final int version;
    private final String appData;
    private final int appDataVersion;

    public Scene(Bridge bridge, String identifier, JsonNode scene) {
        super(bridge, identifier, scene.path("name").asText());
        groupIdentifier = scene.has("group") ? scene.get("group").asText() : null;
        for (JsonNode lightId : scene.path("lights")) {
            lightIds.add(lightId.asText());
        }
        version = scene.path("version").asInt(1);
        appData = scene.path("appdata").hasNonNull("data") ? scene.path("appdata").get("data").asText() : null;
        appDataVersion = scene.path("appdata").path("version").asInt(0);
    }

    @Override
    public DomainType getType() {
        return DomainType.SCENE;
    }

    /**
     * The group of a GroupScene; null for a LightScene.
     */
    public String getGroupIdentifier() {
        return groupIdentifier;
    }

    public List<String> getLightIds() {
        return lightIds;
    }

    /**
     * 2 for a scene whose light states the bridge keeps (and can give out and change one by one);
     * 1 for an older one.
     */
    public int getVersion() {
        return version;
    }

    /** What an app stored with the scene (its "appdata" data); null when none. */
    public String getAppData() {
        return appData;
    }

    /** The version an app gave its "appdata"; 0 when none. */
    public int getAppDataVersion() {
        return appDataVersion;
    }

    /**
     * Recalls the scene on its group (on all lights when it has none).
     */
    public void recall(BridgeConnectionType connectionType, BridgeResponseCallback callback) {
        String group = groupIdentifier != null ? groupIdentifier : "0";
        getBridge().sendChange("PUT", "/groups/" + group + "/action",
                JsonMapperProvider.getJsonMapper().createObjectNode().put("scene", getIdentifier()),
                connectionType, callback);
    }
}

/*
 * Reads one group from the bridge's /groups JSON into fixed fields: type and class, member light
 * ids, entertainment locations, last action, on summary and stream details. All reading happens
 * once in the constructor, and the getters return those values. apply sends a new light state to
 * the group's action through the bridge.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainObject;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightState;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A group of the bridge (/groups/&lt;id&gt;): a room, a zone, an entertainment area, ...
 */
public class Group extends DomainObject {
    private final GroupType groupType;
    private final GroupClass groupClass;
    private final List<String> lightIds = new ArrayList<String>();
    private final List<GroupLightLocation> lightLocations = new ArrayList<GroupLightLocation>();
    private final LightState action;
    private final boolean anyOn;
    private final boolean allOn;
    private final ProxyMode proxyMode;
    private final String proxyNode;
    private final boolean streamActive;

    public Group(Bridge bridge, String identifier, JsonNode group) {
        super(bridge, identifier, group.path("name").asText());
        // An absent "type" reads as "", which GroupType.fromValue maps to UNKNOWN.
        groupType = GroupType.fromValue(group.path("type").asText());
        // An absent "class" gives NONE, while a class that is present but unlisted gives UNKNOWN.
        groupClass = GroupClass.fromValue(group.has("class") ? group.get("class").asText() : null);
        // Iterating a missing "lights" node yields nothing, which leaves the list empty.
        for (JsonNode lightId : group.path("lights")) {
            lightIds.add(lightId.asText());
        }
        // Each "locations" entry maps a light id to an array whose first two numbers become x and
        // y. For example, "3": [0.5, -0.25] gives x 0.5 and y -0.25, and a missing element reads
        // as 0.0.
        Iterator<Map.Entry<String, JsonNode>> locations = group.path("locations").fields();
        while (locations.hasNext()) {
            Map.Entry<String, JsonNode> location = locations.next();
            lightLocations.add(new GroupLightLocation(location.getKey(),
                    location.getValue().path(0).asDouble(), location.getValue().path(1).asDouble()));
        }
        action = LightState.fromJson(group.path("action"));
        anyOn = group.path("state").path("any_on").asBoolean();
        allOn = group.path("state").path("all_on").asBoolean();
        // proxyMode is null only when "stream" is absent. A stream with no proxymode, or an
        // unlisted one, gives UNKNOWN.
        proxyMode = group.has("stream") ? ProxyMode.fromValue(group.get("stream").path("proxymode").asText()) : null;
        // asText(null) keeps an absent proxynode as null instead of empty text.
        proxyNode = group.path("stream").path("proxynode").asText(null);
        // Missing stream data reads as false, as do missing "any_on" and "all_on".
        streamActive = group.path("stream").path("active").asBoolean();
    }

    @Override
    public DomainType getType() {
        return DomainType.GROUP;
    }

    public GroupType getGroupType() {
        return groupType;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter this object; the same holds for
     * getLightLocations.
     */
    public List<String> getLightIds() {
        return lightIds;
    }

    public List<GroupLightLocation> getLightLocations() {
        return lightLocations;
    }

    public LightState getAction() {
        return action;
    }

    public boolean isAnyOn() {
        return anyOn;
    }

    public boolean isAllOn() {
        return allOn;
    }

    /**
     * For an entertainment area, how its proxy light is chosen; null for other groups.
     */
    public ProxyMode getProxyMode() {
        return proxyMode;
    }

    /** For an entertainment area, the address of its proxy light ("/lights/&lt;id&gt;"); null for other groups. */
    public String getProxyNode() {
        return proxyNode;
    }

    /** Whether an app streams to this entertainment area now. */
    public boolean isStreamActive() {
        return streamActive;
    }

    /**
     * Sends the fields set in the given state to all lights of the group
     * (/groups/&lt;id&gt;/action).
     */
    public void apply(LightState state, BridgeConnectionType connectionType,
            BridgeResponseCallback callback) {
        // Goes through the same sendChange route as sensor changes, with the body built by the
        // given state's toJson.
        getBridge().sendChange("PUT", "/groups/" + getIdentifier() + "/action", state.toJson(),
                connectionType, callback);
    }
}

package com.philips.lighting.hue2.common.groups;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupLightLocation;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ProxyMode;

import java.util.List;

/**
 * Creates, changes and deletes the bridge's entertainment areas: groups of type "Entertainment"
 * whose "locations" give where each light stands.
 */
public class GroupManager {
    private final Bridge bridge;

    public GroupManager(Bridge bridge) {
        this.bridge = bridge;
    }

    /** POST /groups: a new entertainment area of these lights at these locations. */
    public void createEntertainmentGroup(String name, GroupClass groupClass, List<GroupLightLocation> locations,
            BridgeResponseCallback callback) {
        ObjectNode body = areaJson(locations);
        body.put("name", name);
        body.put("type", "Entertainment");
        body.put("class", groupClass.getClassName());
        bridge.sendChange("POST", "/groups", body, BridgeConnectionType.LOCAL, callback);
    }

    /** PUT /groups/&lt;id&gt;: the area's lights and their locations. */
    public void updateEntertainmentGroup(String groupId, List<GroupLightLocation> locations,
            BridgeResponseCallback callback) {
        bridge.sendChange("PUT", "/groups/" + groupId, areaJson(locations), BridgeConnectionType.LOCAL, callback);
    }

    /**
     * PUT /groups/&lt;id&gt;: an area's name, lights with their locations, and how its proxy light is
     * chosen (the proxy light itself when chosen by hand).
     */
    public void updateEntertainmentSetup(String groupId, String name, List<GroupLightLocation> locations, ProxyMode proxyMode,
            String proxyNode, BridgeResponseCallback callback) {
        ObjectNode body = areaJson(locations);
        body.put("name", name);
        ObjectNode stream = body.putObject("stream").put("proxymode", proxyMode == ProxyMode.MANUAL ? "manual" : "auto");
        if (proxyMode == ProxyMode.MANUAL) {
            stream.put("proxynode", proxyNode);
        }
        bridge.sendChange("PUT", "/groups/" + groupId, body, BridgeConnectionType.LOCAL, callback);
    }

    /** PUT /groups/&lt;id&gt;: an app starts or stops streaming to the area. */
    public void setStreamActive(String groupId, boolean active, BridgeResponseCallback callback) {
        ObjectNode body = JsonNodeFactory.instance.objectNode();
        body.putObject("stream").put("active", active);
        bridge.sendChange("PUT", "/groups/" + groupId, body, BridgeConnectionType.LOCAL, callback);
    }

    /** DELETE /groups/&lt;id&gt;. */
    public void deleteGroup(String groupId, BridgeResponseCallback callback) {
        bridge.sendChange("DELETE", "/groups/" + groupId, null, BridgeConnectionType.LOCAL, callback);
    }

    private static ObjectNode areaJson(List<GroupLightLocation> locations) {
        ObjectNode body = JsonNodeFactory.instance.objectNode();
        ArrayNode lights = body.putArray("lights");
        ObjectNode positions = body.putObject("locations");
        for (GroupLightLocation location : locations) {
            lights.add(location.getLightIdentifier());
            positions.putArray(location.getLightIdentifier()).add(location.getX()).add(location.getY()).add(0.0);
        }
        return body;
    }
}

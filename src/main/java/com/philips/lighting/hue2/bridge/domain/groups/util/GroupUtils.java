package com.philips.lighting.hue2.bridge.domain.groups.util;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.common.rooms.Room;

/**
 * The bridge's groups as the app treats them. Room 0 is the whole home: group 0, all lights.
 */
public final class GroupUtils {
    private GroupUtils() {
    }

    /** The whole home: group 0, every light of the bridge. */
    public static Room createHomeRoom(Bridge bridge) {
        return new BridgeRoom(0, "", GroupClass.HOME, bridge.getBridgeState().getLightPoints(), GroupType.LIGHT_GROUP);
    }

    /** The connected bridge's group of the room (group 0, all lights, for the home); null if none. */
    public static Group getRoomGroup(Room room) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge == null) {
            return null;
        }
        if (room.getIdentifier() != 0) {
            return bridge.getBridgeState().getGroup(Integer.toString(room.getIdentifier()));
        }
        ObjectNode home = JsonNodeFactory.instance.objectNode().put("name", room.getName()).put("type", "LightGroup");
        ArrayNode lights = home.putArray("lights");
        for (LightPoint light : bridge.getBridgeState().getLightPoints()) {
            lights.add(light.getIdentifier());
        }
        return new Group(bridge, "0", home);
    }
}

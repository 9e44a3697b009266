package com.philips.lighting.hue2.domain.util;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.ArrayList;
import java.util.List;

/** Finds lights of the bridge and the room a light is in. */
public class LightFinder {
    /** The light point (a single light or a source of a luminaire) with the unique id; null if none. */
    public LightPoint findByUniqueId(Bridge bridge, String uniqueIdentifier) {
        if (bridge == null || uniqueIdentifier == null) {
            return null;
        }
        for (LightPoint light : bridge.getBridgeState().getLightPoints()) {
            if (uniqueIdentifier.equals(light.getConfiguration().getUniqueIdentifier())) {
                return light;
            }
        }
        return null;
    }

    /** The room that holds the light (a light is in one room at most); null if none does. */
    public Room findRoom(Bridge bridge, LightPoint light) {
        for (Group group : bridge.getBridgeState().getGroups()) {
            if (group.getGroupType() != GroupType.ROOM || !group.getLightIds().contains(light.getIdentifier())) {
                continue;
            }
            List<LightPoint> lights = new ArrayList<>();
            for (LightPoint member : bridge.getBridgeState().getLightPoints()) {
                if (group.getLightIds().contains(member.getIdentifier())) {
                    lights.add(member);
                }
            }
            return new BridgeRoom(Integer.parseInt(group.getIdentifier()), group.getName(), group.getGroupClass(),
                    lights, group.getGroupType());
        }
        return null;
    }
}

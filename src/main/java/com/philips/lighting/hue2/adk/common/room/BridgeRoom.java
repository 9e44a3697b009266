package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.List;

/**
 * A room made from a group of the bridge, keeping the group's type.
 */
public class BridgeRoom extends Room {

    public BridgeRoom(int identifier, String name, GroupClass groupClass, List<LightPoint> lights,
            GroupType groupType) {
        super(identifier, name, groupClass, lights, groupType);
    }
}

package com.philips.lighting.hue2.bridge.domain.groups.util;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.BridgeRoom;
import com.philips.lighting.hue2.common.rooms.Room;

/**
 * The bridge's groups as the app treats them.
 */
public final class GroupUtils {
    private GroupUtils() {
    }

    /** The whole home: group 0, every light of the bridge. */
    public static Room createHomeRoom(Bridge bridge) {
        return new BridgeRoom(0, "", GroupClass.HOME, bridge.getBridgeState().getLightPoints(), GroupType.LIGHT_GROUP);
    }
}

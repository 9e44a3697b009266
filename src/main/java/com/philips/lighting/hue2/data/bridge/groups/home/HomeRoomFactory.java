package com.philips.lighting.hue2.data.bridge.groups.home;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.adk.common.room.HueGroup;

/**
 * The whole home as one group: every light of the bridge (group 0).
 */
public final class HomeRoomFactory {
    private HomeRoomFactory() {
    }

    /** The home of the bridge, which must be the connected one. */
    public static HueGroup create(Bridge bridge) {
        if (CurrentBridgeProvider.INSTANCE.getBridge() != bridge) {
            throw new IllegalArgumentException("Not the connected bridge");
        }
        return CurrentBridgeProvider.INSTANCE.getBridgeWrapper().getHomeGroup();
    }
}

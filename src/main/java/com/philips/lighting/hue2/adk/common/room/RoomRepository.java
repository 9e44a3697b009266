package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;

/**
 * The rooms and zones of the connected bridge, read from its last known state.
 */
public final class RoomRepository {

    /** The group with the id on the connected bridge; null without a bridge or such group. */
    public HueGroup getGroup(int id) {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        return wrapper == null ? null : wrapper.getGroup(id);
    }
}

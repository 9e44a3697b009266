package com.philips.lighting.hue2.common.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.repository.RoomRepository;

/**
 * The app's settings for the current bridge: its rooms as the app keeps them.
 */
public final class BridgeSettings {
    private final Bridge bridge;
    private final RoomRepository rooms;

    public BridgeSettings(Bridge bridge, RoomRepository rooms) {
        this.bridge = bridge;
        this.rooms = rooms;
    }
}

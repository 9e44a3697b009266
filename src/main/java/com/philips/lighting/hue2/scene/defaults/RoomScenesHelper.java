package com.philips.lighting.hue2.scene.defaults;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.common.rooms.Room;

/**
 * Whether a room's default scenes fit on its bridge, which keeps at most 200 scenes.
 */
public final class RoomScenesHelper {
    static final int MAX_SCENES = 200;
    static final int DEFAULT_SCENES = 1;

    private RoomScenesHelper() {
    }

    public static boolean canAddScenes(BridgeWrapper bridge, Room room) {
        return bridge != null && bridge.getBridge().getBridgeState().getScenes().size() + DEFAULT_SCENES <= MAX_SCENES;
    }
}

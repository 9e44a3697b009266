package com.philips.lighting.hue2.fragment.home;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeScenesKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.scene.SceneRecord;

import java.util.HashSet;
import java.util.Set;

/** What the home screens need to know about a room beyond its lights. */
public class HomeRoomHelper {

    /** The names of the room's scenes. */
    public Set<String> getSceneNames(Bridge bridge, int roomId) {
        Set<String> names = new HashSet<>();
        for (SceneRecord scene : BridgeScenesKt.getScenesForGroup(bridge, String.valueOf(roomId))) {
            names.add(scene.getScene().getName());
        }
        return names;
    }
}

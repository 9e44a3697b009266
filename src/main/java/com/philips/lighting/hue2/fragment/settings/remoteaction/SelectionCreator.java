package com.philips.lighting.hue2.fragment.settings.remoteaction;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.roomstate.RoomState;
import com.philips.lighting.hue2.common.v.RemoteAction;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rooms of a stored action with what it sets in each, those no longer on the bridge left out
 * (the whole home, 0, always is).
 */
public class SelectionCreator {
    public Map<Integer, RoomState> createSelection(Bridge bridge, RemoteAction remoteAction) {
        Map<Integer, RoomState> selection = new LinkedHashMap<>();
        if (remoteAction == null) {
            return selection;
        }
        for (Map.Entry<Integer, RoomState> room : remoteAction.getRoomStates().entrySet()) {
            if (room.getKey() == 0 || bridge == null || BridgeGroupsAndLightsKt.getRoomOrZone(bridge, room.getKey()) != null) {
                selection.put(room.getKey(), room.getValue());
            }
        }
        return selection;
    }
}

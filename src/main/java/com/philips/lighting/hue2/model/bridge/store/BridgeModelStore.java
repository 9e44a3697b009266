package com.philips.lighting.hue2.model.bridge.store;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeScenesKt;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.common.scene.SceneRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's resources as the screens read them, from the bridge's last known state.
 */
public final class BridgeModelStore {
    private final BridgeWrapper bridgeWrapper;

    public BridgeModelStore(BridgeWrapper bridgeWrapper) {
        this.bridgeWrapper = bridgeWrapper;
    }

    /** The scenes of the group. */
    public List<Scene> getScenes(int groupId) {
        List<Scene> scenes = new ArrayList<>();
        for (SceneRecord record : BridgeScenesKt.getScenesForGroup(bridgeWrapper.getBridge(), String.valueOf(groupId))) {
            scenes.add(record.getScene());
        }
        return scenes;
    }
}

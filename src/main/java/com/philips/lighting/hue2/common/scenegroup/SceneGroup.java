package com.philips.lighting.hue2.common.scenegroup;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeScenesKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.adk.model.scene.SceneData;
import com.philips.lighting.hue2.common.scene.SceneRecord;

import java.util.ArrayList;
import java.util.List;

/** A room or zone with the scenes the bridge keeps for it. */
public final class SceneGroup {
    private final Bridge bridge;
    private final int groupId;

    public SceneGroup(Bridge bridge, int groupId) {
        this.bridge = bridge;
        this.groupId = groupId;
    }

    public int getGroupId() {
        return groupId;
    }

    /** The group's scenes as the bridge state holds them now, in the bridge's order. */
    public List<SceneData> getScenes() {
        List<SceneData> scenes = new ArrayList<>();
        for (SceneRecord record : BridgeScenesKt.getScenesForGroup(bridge, String.valueOf(groupId))) {
            scenes.add(new SceneData(record.getScene()));
        }
        return scenes;
    }
}

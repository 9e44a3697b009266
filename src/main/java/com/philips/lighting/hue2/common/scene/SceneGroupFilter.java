package com.philips.lighting.hue2.common.scene;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;

/**
 * Tells whether a scene belongs to a group.
 */
public class SceneGroupFilter {

    /**
     * A scene of the group belongs to it; with {@code includeLightScenes} so does a scene of single
     * lights that all are in the group.
     */
    public boolean matches(Scene scene, boolean includeLightScenes, int groupId) {
        String groupIdentifier = scene.getGroupIdentifier();
        if (groupIdentifier != null) {
            return groupIdentifier.equals(String.valueOf(groupId));
        }
        if (!includeLightScenes || scene.getLightIds().isEmpty()) {
            return false;
        }
        Group group = scene.getBridge().getBridgeState().getGroup(String.valueOf(groupId));
        return group != null && group.getLightIds().containsAll(scene.getLightIds());
    }
}

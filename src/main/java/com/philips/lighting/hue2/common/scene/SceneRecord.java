package com.philips.lighting.hue2.common.scene;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A scene of the bridge as the app lists it, with the id of the group it belongs to (null for a
 * scene of single lights).
 */
public final class SceneRecord {
    private final Scene scene;
    private final Integer groupId;

    public SceneRecord(Scene scene, Integer groupId) {
        this.scene = scene;
        this.groupId = groupId;
    }

    /**
     * Uses the default for every argument whose bit is set in the mask: bit 2 takes the group id
     * from the scene.
     */
    public SceneRecord(Scene scene, Integer groupId, int mask, DefaultConstructorMarker marker) {
        this(scene, (mask & 2) != 0 ? groupIdOf(scene) : groupId);
    }

    private static Integer groupIdOf(Scene scene) {
        String groupIdentifier = scene.getGroupIdentifier();
        return groupIdentifier != null ? Integer.valueOf(groupIdentifier) : null;
    }

    public Scene getScene() {
        return scene;
    }

    public String getId() {
        return scene.getIdentifier();
    }

    public Integer getGroupId() {
        return groupId;
    }
}

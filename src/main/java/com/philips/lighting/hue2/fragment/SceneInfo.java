package com.philips.lighting.hue2.fragment;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue2.ui.affected.AffectedItem;

import java.util.List;

/**
 * What is about to be deleted: a room with its scenes, or a scene of it; and what goes with it
 * (the affected resources).
 */
public final class SceneInfo {
    public enum Type { ROOM, SCENE }

    private final Type type;
    private final Group group;
    private final Scene scene;
    private final List<AffectedItem> affectedItems;
    private final List<Scene> relatedScenes;

    public SceneInfo(Type type, Group group, Scene scene, List<AffectedItem> affectedItems, List<Scene> relatedScenes) {
        this.type = type;
        this.group = group;
        this.scene = scene;
        this.affectedItems = affectedItems;
        this.relatedScenes = relatedScenes;
    }

    public Type getType() {
        return type;
    }

    public Group getGroup() {
        return group;
    }

    public Scene getScene() {
        return scene;
    }

    public List<AffectedItem> getAffectedItems() {
        return affectedItems;
    }

    public List<Scene> getRelatedScenes() {
        return relatedScenes;
    }
}

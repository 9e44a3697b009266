package com.philips.lighting.hue2.domain.model.scene;

import com.philips.lighting.hue2.common.scene.SceneDefaultType;

/**
 * A scene to choose for a room or zone: one stored on the bridge (its identifier) or one of the
 * default types (no identifier), e.g. lights off or a recipe.
 */
public class Scene {
    private final String identifier;
    private String name;
    private final int groupId;
    private final SceneDefaultType defaultType;

    public Scene(String identifier, String name, int groupId, SceneDefaultType defaultType) {
        this.identifier = identifier;
        this.name = name;
        this.groupId = groupId;
        this.defaultType = defaultType;
    }

    /** A scene stored on the bridge. */
    public static Scene fromBridge(com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene scene) {
        String group = scene.getGroupIdentifier();
        return new Scene(scene.getIdentifier(), scene.getName(), group == null || group.isEmpty() ? 0 : Integer.parseInt(group),
                SceneDefaultType.SceneDefaultTypeNone);
    }

    /** The identifier of a stored scene; null for a default one. */
    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupId() {
        return groupId;
    }

    /** The value of the default type; SceneDefaultTypeNone's for a stored scene. */
    public int getDefaultType() {
        return defaultType.getValue();
    }

    public boolean isDefaultType() {
        return identifier == null && !isRecipe();
    }

    public boolean isRecipe() {
        return identifier == null && defaultType.getRecipe() != null;
    }

    public String getRecipe() {
        return defaultType.getRecipe();
    }
}

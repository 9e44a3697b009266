package com.philips.lighting.hue2.common.scenes;

import com.philips.lighting.hue2.adk.model.scene.SceneData;

/**
 * Which scenes the app can edit: only those whose light states the bridge keeps (version 2), as
 * the editor reads and writes them light by light.
 */
public final class SceneEditPolicy {

    private SceneEditPolicy() {
    }

    public static boolean canEdit(SceneData scene) {
        return scene.getScene().getVersion() >= 2;
    }

    public static boolean isEditable(SceneData scene) {
        return canEdit(scene);
    }
}

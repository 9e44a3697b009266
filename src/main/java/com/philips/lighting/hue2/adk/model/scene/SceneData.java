package com.philips.lighting.hue2.adk.model.scene;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;

/**
 * A scene as the scene screens show it: its bridge id and name, and the picture the app stored
 * with it (its image name in the scene's app data, and the type of light its picture shows).
 * Another thing than groupdashboard.views.scenes.SceneData (a scene card's id and name).
 */
public final class SceneData {
    private final Scene scene;

    public SceneData(Scene scene) {
        this.scene = scene;
    }

    public String getIdentifier() {
        return scene.getIdentifier();
    }

    public String getName() {
        return scene.getName();
    }

    /** The bridge's scene. */
    public Scene getScene() {
        return scene;
    }

    /** The name of the picture the app stored for the scene; null when none. */
    public String getImageName() {
        return scene.getAppData();
    }

    /** The stored picture itself: the image name read as a file of the app's pictures. */
    public String getImageData() {
        return scene.getAppData();
    }

    /** The type of light whose picture stands for the scene when it has no picture of its own. */
    public int getSceneType() {
        return scene.getAppDataVersion();
    }
}

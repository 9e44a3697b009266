/*
 * Wraps one SceneData for a grid card. The id and name are read from that scene on each call.
 */
package com.philips.lighting.hue2.view.scene.model;

import com.philips.lighting.hue2.adk.model.scene.SceneData;

/** One card of a scenes grid. */
public final class SceneItem {
    private final SceneData scene;

    public SceneItem(SceneData scene) {
        this.scene = scene;
    }

    public SceneData getScene() {
        return scene;
    }

    public String getId() {
        return scene.getIdentifier();
    }

    public String getName() {
        return scene.getName();
    }
}

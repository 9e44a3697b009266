package com.philips.lighting.hue2.common.scene;

import com.philips.lighting.hue2.domain.model.scene.Scene;

/**
 * A row of a scene list: the scene it offers (none for a header row, which only has its name)
 * and what a click on it does.
 */
public class SceneItem {
    private final Scene scene;
    private final String name;
    private SceneItemListener clickListener;

    public SceneItem(Scene scene) {
        this(scene, scene.getName());
    }

    public SceneItem(Scene scene, String name) {
        this.scene = scene;
        this.name = name;
    }

    public Scene getScene() {
        return scene;
    }

    public String getName() {
        return scene != null ? scene.getName() : name;
    }

    public void setClickListener(SceneItemListener clickListener) {
        this.clickListener = clickListener;
    }

    public SceneItemListener getClickListener() {
        return clickListener;
    }

    /** Told of a click on a row. */
    public interface SceneItemListener {
        void onItemClicked(SceneItem item);
    }
}

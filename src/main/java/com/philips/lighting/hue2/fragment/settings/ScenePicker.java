package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue2.view.scene.model.SceneItem;

/**
 * Picks a scene from a list of scenes.
 */
public interface ScenePicker {
    /** Told the scene picked, its position, and where a newly made scene stands. */
    interface Listener {
        void onSceneSelected(int position, SceneItem scene, int positionOfNewScene);
    }
}

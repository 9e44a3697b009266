package com.philips.lighting.hue2.view.scene;

import com.philips.lighting.hue2.view.scene.model.SceneItem;

/** Told of a tap on a scene card's edit button. */
public interface SceneEditListener {
    void onSceneItemEdit(SceneItem scene, int position);
}

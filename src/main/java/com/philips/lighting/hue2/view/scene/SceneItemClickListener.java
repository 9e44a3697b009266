package com.philips.lighting.hue2.view.scene;

import android.view.View;

import com.philips.lighting.hue2.view.scene.model.SceneItem;

/** Told of a tap on a scene card, with the card's centre in window coordinates. */
public interface SceneItemClickListener {
    void onSceneItemClicked(SceneItem scene, int position, int[] center, View card);
}

package com.philips.lighting.hue2.broadcast;

/** Told that a scene of the bridge may have changed. */
public interface SceneChangeListener {
    void onSceneChanged(String sceneId);
}

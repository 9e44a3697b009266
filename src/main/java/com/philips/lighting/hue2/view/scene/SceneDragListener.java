package com.philips.lighting.hue2.view.scene;

/** Told when a scene card is picked up or put down. */
public interface SceneDragListener {
    void onSceneDrag();
}

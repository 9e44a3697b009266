package com.philips.lighting.hue2.view.scene;

/** The picture that stands for a type of scene. */
final class SceneTypeInfo {
    private final int imageResource;

    SceneTypeInfo(int imageResource) {
        this.imageResource = imageResource;
    }

    int getImageResource() {
        return imageResource;
    }
}

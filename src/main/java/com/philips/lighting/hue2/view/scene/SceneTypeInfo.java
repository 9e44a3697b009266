package com.philips.lighting.hue2.view.scene;

/** The picture that stands for a type of scene. */
public final class SceneTypeInfo {
    private final int imageResource;

    public SceneTypeInfo(int imageResource) {
        this.imageResource = imageResource;
    }

    public int getImageResource() {
        return imageResource;
    }
}

package com.philips.lighting.hue2.common.model;

/**
 * Where a scene being edited comes from: made by the user, or one of the app's predefined scenes,
 * whose picture stays with it. Its number is the editor's "EXTRA_SCENE_SOURCE".
 */
public enum SceneSource {
    CUSTOM,
    PREDEFINED;

    public boolean isPredefined() {
        return this == PREDEFINED;
    }

    /** The source with this number; a number it does not know is a user's scene. */
    public static SceneSource from(int value) {
        return value == PREDEFINED.ordinal() ? PREDEFINED : CUSTOM;
    }
}

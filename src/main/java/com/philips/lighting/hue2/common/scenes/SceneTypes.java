package com.philips.lighting.hue2.common.scenes;

/**
 * The kinds of scenes a routine's start can recall, as bits of one mask.
 */
public enum SceneTypes {
    OffScene,
    DimScenes,
    PictureScenes,
    RecipeScenes;

    public static int toMask(SceneTypes... types) {
        int mask = 0;
        for (SceneTypes type : types) {
            mask |= 1 << type.ordinal();
        }
        return mask;
    }
}

package com.philips.lighting.hue2.common.scene;

/**
 * The kinds of scene a scene selection offers, as flags that combine into one int.
 */
public enum SceneFilter {
    DimScenes(1),
    PictureScenes(2),
    RecipeScenes(4),
    DoNothing(8),
    TurnOff(16),
    OffScene(32),
    LastStateScene(64);

    private final int flag;

    SceneFilter(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public boolean isIn(int filter) {
        return (filter & flag) != 0;
    }

    public static int combine(SceneFilter... filters) {
        int combined = 0;
        for (SceneFilter filter : filters) {
            combined |= filter.flag;
        }
        return combined;
    }

    public static int of(SceneFilter... filters) {
        return combine(filters);
    }
}

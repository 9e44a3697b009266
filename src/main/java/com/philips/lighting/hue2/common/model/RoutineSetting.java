package com.philips.lighting.hue2.common.model;

import java.io.Serializable;

/**
 * One thing a routine can do to a room: a preset (a SceneKind id) and its name.
 */
public class RoutineSetting implements Serializable {
    private final int presetId;
    private final int titleRes;

    public RoutineSetting(int presetId, int titleRes) {
        this.presetId = presetId;
        this.titleRes = titleRes;
    }

    public int getPresetId() {
        return presetId;
    }

    public int getTitleRes() {
        return titleRes;
    }
}

package com.philips.lighting.hue2.common.state;

import core.routine.scene.preset.SceneKind;

import java.io.Serializable;

/**
 * The state a routine brings a room to, named by its preset (a {@link SceneKind} id).
 */
public class LightState implements Serializable {
    private final int presetId;

    public LightState(int presetId) {
        this.presetId = presetId;
    }

    public int getPresetId() {
        return presetId;
    }
}

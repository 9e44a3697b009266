package com.philips.lighting.hue2.fragment.entertainment;

/**
 * What the light test is doing.
 */
public enum LightsTestingState {
    IDLE,
    OPTIMIZING,
    PLACEMENT_UPDATE,
    SAVING
}

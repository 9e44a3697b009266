package com.philips.lighting.hue2.common.remoteaction;

/**
 * What kind of scenes an action sets in its rooms.
 */
public enum SceneType {
    /** No room yet. */
    None,
    /** One room, a default scene. */
    OneDefaultScene,
    /** Several rooms, the same default scene in each. */
    MultipleSameDefaultScenes,
    /** Several rooms, each off or back to its last state. */
    MultipleOnOffAndLastStateScenes,
    /** Anything else (stored scenes, or defaults mixed). */
    Mixed
}

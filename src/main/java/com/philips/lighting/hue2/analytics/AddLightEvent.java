package com.philips.lighting.hue2.analytics;

/**
 * The user asked to add lights.
 */
public enum AddLightEvent {
    ADD_LIGHT
}

package com.philips.lighting.hue2.analytics;

/**
 * Steps of the entertainment area setup.
 */
public enum EntertainmentEvent {
    LIGHTS_PLACEMENT
}

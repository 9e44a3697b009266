package com.philips.lighting.hue2.analytics;

/** The lights of an area that need an update were shown: how many, and how the screen was left. */
public final class LightsUpdateEvent extends AnalyticsEvent {
    public LightsUpdateEvent(int lightCount, String action) {
        super("entertainment_lights_update/" + action + "/" + lightCount);
    }
}

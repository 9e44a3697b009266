package com.philips.lighting.hue2.analytics;

/**
 * The lights screen was shown with the bridge's number of lights.
 */
public final class LightsViewEvent extends AnalyticsEvent {
    public LightsViewEvent(int lights) {
        super("lights_view/" + lights);
    }
}

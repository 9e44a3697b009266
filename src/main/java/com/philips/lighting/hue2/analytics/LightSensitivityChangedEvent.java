package com.philips.lighting.hue2.analytics;

/** A motion sensor's daylight threshold was chosen. */
public final class LightSensitivityChangedEvent extends AnalyticsEvent {
    public LightSensitivityChangedEvent(int threshold) {
        super("light_sensitivity/" + threshold);
    }
}

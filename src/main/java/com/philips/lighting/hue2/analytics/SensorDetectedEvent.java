package com.philips.lighting.hue2.analytics;

/** A new motion sensor was found, so many milliseconds after the search started (-1: unknown). */
public final class SensorDetectedEvent extends AnalyticsEvent {
    public SensorDetectedEvent(long searchDurationMs) {
        super("sensor_detected/" + searchDurationMs);
    }
}

package com.philips.lighting.hue2.analytics;

/** A motion sensor was switched "enabled" or "disabled". */
public final class SensorToggleEvent extends AnalyticsEvent {
    public SensorToggleEvent(String state) {
        super("sensor_toggle/" + state);
    }
}

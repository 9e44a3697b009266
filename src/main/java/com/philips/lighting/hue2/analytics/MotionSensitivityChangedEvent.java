package com.philips.lighting.hue2.analytics;

/** A motion sensor's sensitivity as the sensor has it. */
public final class MotionSensitivityChangedEvent extends AnalyticsEvent {
    public MotionSensitivityChangedEvent(Integer sensitivity) {
        super("motion_sensitivity/" + sensitivity);
    }
}

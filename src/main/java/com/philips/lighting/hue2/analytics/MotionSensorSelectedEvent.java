package com.philips.lighting.hue2.analytics;

/** The user chose to add a motion sensor. */
public final class MotionSensorSelectedEvent extends AnalyticsEvent {
    public static final MotionSensorSelectedEvent INSTANCE = new MotionSensorSelectedEvent();

    private MotionSensorSelectedEvent() {
        super("motion_sensor_selected");
    }
}

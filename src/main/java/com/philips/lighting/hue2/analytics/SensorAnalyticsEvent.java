package com.philips.lighting.hue2.analytics;

/** Steps of a motion sensor's setup. */
public enum SensorAnalyticsEvent {
    SETUP_CONFIRMED
}

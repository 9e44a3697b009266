package com.philips.lighting.hue2.analytics;

/**
 * A light search ended with the numbers of sensors and lights it found.
 */
public final class LightsCountEvent extends AnalyticsEvent {
    public LightsCountEvent(int sensors, int lights) {
        super("lights_count/" + sensors + "/" + lights);
    }
}

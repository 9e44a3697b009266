package com.philips.lighting.hue2.analytics;

/** A search for new sensors was started (automatic or manual), with what it found when known. */
public final class SensorSearchEvent extends AnalyticsEvent {
    public SensorSearchEvent(String searchType, Integer sensorsFound, Integer lightsFound, Long durationMs) {
        super("sensor_search/" + searchType + (sensorsFound == null ? "" : "/" + sensorsFound + "/" + lightsFound + "/" + durationMs));
    }
}

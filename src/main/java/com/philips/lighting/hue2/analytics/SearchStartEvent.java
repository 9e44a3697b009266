package com.philips.lighting.hue2.analytics;

/** The user started the search for a new motion sensor. */
public final class SearchStartEvent extends AnalyticsEvent {
    public static final SearchStartEvent INSTANCE = new SearchStartEvent();

    private SearchStartEvent() {
        super("sensor_search_start");
    }
}

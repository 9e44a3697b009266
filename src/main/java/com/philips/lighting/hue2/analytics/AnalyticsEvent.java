/*
 * Names an event for Analytics.track, which sends getName() to the back end only while the user
 * has opted in. The shared constants serve events with no extra data, while subclasses build their
 * names with values appended after a slash.
 */
package com.philips.lighting.hue2.analytics;

/**
 * An app event that is tracked under its own name.
 */
public class AnalyticsEvent {

    public static final AnalyticsEvent APP_LIMITED_BANNER_SHOWN = new AnalyticsEvent("app_limited_banner_shown");
    public static final AnalyticsEvent CREATE_NEW_ROOM_ZONE = new AnalyticsEvent("create_new_room_zone");

    public static final AnalyticsEvent CLEANUP_STARTED = new AnalyticsEvent("cleanup_started");
    public static final AnalyticsEvent MESSAGING_PREFERENCES_OPENED = new AnalyticsEvent("messaging_preferences_opened");

    public static final AnalyticsEvent RENAME_LIGHT = new AnalyticsEvent("rename_light");
    public static final AnalyticsEvent CANCELLED = new AnalyticsEvent("cancelled");

    /**
     * Fixed once built, so Analytics.track sends CANCELLED under the name "cancelled".
     */
    private final String name;

    public AnalyticsEvent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}

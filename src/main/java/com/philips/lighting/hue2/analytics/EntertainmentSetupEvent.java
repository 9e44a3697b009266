package com.philips.lighting.hue2.analytics;

/** A step of an entertainment area's setup, e.g. "Cancel". */
public final class EntertainmentSetupEvent extends AnalyticsEvent {
    public EntertainmentSetupEvent(String action) {
        super("entertainment_setup/" + action);
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * The entertainment setups screen was shown with this many areas.
 */
public final class EntertainmentSetupCountEvent extends AnalyticsEvent {
    public EntertainmentSetupCountEvent(int count) {
        super("entertainment_setups/" + count);
    }
}

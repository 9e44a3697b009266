package com.philips.lighting.hue2.analytics;

/**
 * A screen was shown or left, named by the screen.
 */
public final class ScreenViewEvent extends AnalyticsEvent {
    public ScreenViewEvent(String screen) {
        super("screen_view/" + screen);
    }
}

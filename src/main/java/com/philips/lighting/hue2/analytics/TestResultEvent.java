package com.philips.lighting.hue2.analytics;

/**
 * What the user found in the light test of an entertainment area.
 */
public final class TestResultEvent extends AnalyticsEvent {
    public TestResultEvent(String result) {
        super("entertainment_test_result/" + result);
    }
}

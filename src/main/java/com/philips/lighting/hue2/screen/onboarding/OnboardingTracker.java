package com.philips.lighting.hue2.screen.onboarding;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.AnalyticsEvent;

/**
 * Tracks how the user leaves a step of the first setup: on to the next step, or out of the setup.
 */
public class OnboardingTracker {
    public void trackNext() {
        Analytics.track(new AnalyticsEvent("onboarding_next"));
    }

    public void trackExit() {
        Analytics.track(new AnalyticsEvent("onboarding_exit"));
    }
}

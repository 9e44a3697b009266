package com.philips.lighting.hue2.analytics;

/**
 * The entertainment area setup was finished.
 */
public enum OnboardingDoneEvent {
    DONE
}

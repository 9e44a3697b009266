package com.philips.lighting.hue2.fragment.home;

import com.philips.lighting.hue2.analytics.Analytics;

/**
 * Tracks what a user did and where, as one analytics event.
 */
class EventTracker {
    void track(String action, String origin) {
        Analytics.instance.trackEvent(action + "_" + origin);
    }
}

package com.philips.lighting.hue2.analytics;

import com.philips.lighting.hue2.adk.core.listeners.TrackingScreen;

import java.util.HashSet;
import java.util.Set;

/**
 * Counts the showings of screens: a screen is tracked while it is in front, and each time it
 * comes to the front again its view is told to analytics once more.
 */
public final class ScreenTracker {
    private final Set<TrackingScreen> shown = new HashSet<>();

    public synchronized void track(TrackingScreen screen) {
        if (shown.add(screen)) {
            Analytics.instance.trackEvent("Screen_" + screen.getScreenName());
        }
    }

    public synchronized void untrack(TrackingScreen screen) {
        shown.remove(screen);
    }
}

/*
 * Tracking screen whose name is fixed when it is built and reported unchanged by getScreenName.
 */
package com.philips.lighting.hue2.common;

import com.philips.lighting.hue2.adk.core.listeners.TrackingScreen;

/** A counted screen known by its name. */
public final class SimpleTrackingScreen implements TrackingScreen {
    private final String screenName;

    public SimpleTrackingScreen(String screenName) {
        this.screenName = screenName;
    }

    @Override
    public String getScreenName() {
        return screenName;
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * Events of the limited app (the bridge needs a mandatory update), tracked by name.
 */
public enum AppLimitedEvents {
    BANNER_SHOWN
}

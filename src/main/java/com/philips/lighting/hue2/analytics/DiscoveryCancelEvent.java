package com.philips.lighting.hue2.analytics;

/** The user left the discovery of a further bridge. */
public enum DiscoveryCancelEvent {
    INSTANCE
}

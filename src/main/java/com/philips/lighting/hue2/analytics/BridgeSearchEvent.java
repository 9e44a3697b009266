package com.philips.lighting.hue2.analytics;

/** A search for bridges started. */
public enum BridgeSearchEvent {
    INSTANCE
}

package com.philips.lighting.hue2.analytics;

/** A search for bridges ended with the given number found. */
public final class BridgesFoundEvent {
    private final int count;

    public BridgesFoundEvent(int count) {
        this.count = count;
    }
}

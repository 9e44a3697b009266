package com.philips.lighting.hue2.analytics;

/** A group was switched "on" or "off" from its header. */
public final class ToggleEvent implements Event {
    private final String state;

    public ToggleEvent(String state) {
        this.state = state;
    }
}

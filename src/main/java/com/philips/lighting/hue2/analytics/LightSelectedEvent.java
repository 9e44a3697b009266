package com.philips.lighting.hue2.analytics;

/** A light's colour was picked from a room's dashboard. */
public final class LightSelectedEvent implements Event {
    private final String lightId;

    public LightSelectedEvent(String lightId) {
        this.lightId = lightId;
    }
}

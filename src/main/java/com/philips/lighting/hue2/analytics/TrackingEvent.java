package com.philips.lighting.hue2.analytics;

/** The scene picture crop screen was left ("done" or "back"), with the last gesture on the picture. */
public final class TrackingEvent implements Event {
    private final String interaction;
    private final String action;

    public TrackingEvent(String interaction, String action) {
        this.interaction = interaction;
        this.action = action;
    }
}

package com.philips.lighting.hue2.analytics;

/** Home & away was set up: its rooms and whether it is active. */
public final class HomeAwaySetupEvent implements Event {
    private final int rooms;
    private final String active;

    public HomeAwaySetupEvent(int rooms, String active) {
        this.rooms = rooms;
        this.active = active;
    }
}

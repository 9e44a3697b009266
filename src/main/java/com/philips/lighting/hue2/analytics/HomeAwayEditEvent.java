package com.philips.lighting.hue2.analytics;

/** Home & away was changed: its rooms and whether it is active. */
public final class HomeAwayEditEvent implements Event {
    private final int rooms;
    private final String active;

    public HomeAwayEditEvent(int rooms, String active) {
        this.rooms = rooms;
        this.active = active;
    }
}

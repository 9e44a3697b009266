package com.philips.lighting.hue2.analytics;

/** The rooms of home & away were changed. */
public final class HomeAwayRoomsEditEvent implements Event {
    private final int rooms;

    public HomeAwayRoomsEditEvent(int rooms) {
        this.rooms = rooms;
    }
}

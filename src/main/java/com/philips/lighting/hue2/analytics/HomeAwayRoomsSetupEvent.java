package com.philips.lighting.hue2.analytics;

/** The rooms of home & away were set up. */
public final class HomeAwayRoomsSetupEvent implements Event {
    private final int rooms;

    public HomeAwayRoomsSetupEvent(int rooms) {
        this.rooms = rooms;
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * The rooms list was shown with the bridge's number of rooms (with or without lights).
 */
public final class RoomCountEvent extends AnalyticsEvent {
    public RoomCountEvent(int rooms) {
        super("room_count/" + rooms);
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * A room's or zone's dashboard was opened from a list.
 */
public final class RoomOpenedEvent extends AnalyticsEvent {
    public RoomOpenedEvent(String origin, int groupClass, String groupName) {
        super("room_opened/" + origin + "/" + groupClass + "/" + groupName);
    }
}

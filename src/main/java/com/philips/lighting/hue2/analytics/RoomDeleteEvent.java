package com.philips.lighting.hue2.analytics;

/**
 * A room of the rooms list was chosen, with the code of its class.
 */
public final class RoomDeleteEvent extends AnalyticsEvent {
    public RoomDeleteEvent(int groupClass) {
        super("room/" + groupClass);
    }
}

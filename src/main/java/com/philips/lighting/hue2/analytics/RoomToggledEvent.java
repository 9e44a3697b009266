package com.philips.lighting.hue2.analytics;

/**
 * A room (or, without a class, the whole home) was switched on or off.
 */
public final class RoomToggledEvent extends AnalyticsEvent {
    public RoomToggledEvent(Integer groupClass, String state, String groupName) {
        super("room_toggled/" + state + (groupClass == null ? "" : "/" + groupClass + "/" + groupName));
    }
}

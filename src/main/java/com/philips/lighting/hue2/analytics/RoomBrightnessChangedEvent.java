package com.philips.lighting.hue2.analytics;

/**
 * A room's brightness slider was let go at a brightness.
 */
public final class RoomBrightnessChangedEvent extends AnalyticsEvent {
    public RoomBrightnessChangedEvent(String groupClass, int brightness, String groupName) {
        super("room_brightness_changed/" + groupClass + "/" + brightness + "/" + groupName);
    }
}

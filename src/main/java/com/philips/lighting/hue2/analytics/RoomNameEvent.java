package com.philips.lighting.hue2.analytics;

/**
 * A room was renamed in its details.
 */
public enum RoomNameEvent {
    CHANGED
}

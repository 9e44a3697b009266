package com.philips.lighting.hue2.analytics;

/**
 * The user asked to add a room.
 */
public enum RoomAddEvent {
    TAPPED
}

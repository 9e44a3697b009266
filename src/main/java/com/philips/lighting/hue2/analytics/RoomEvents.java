package com.philips.lighting.hue2.analytics;

/**
 * A room was renamed in its editor.
 */
public enum RoomEvents {
    ROOM_RENAMED
}

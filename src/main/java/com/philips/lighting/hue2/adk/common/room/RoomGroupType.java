package com.philips.lighting.hue2.adk.common.room;

/**
 * Whether a list of groups holds rooms or zones.
 */
public enum RoomGroupType {
    Room,
    Zone
}

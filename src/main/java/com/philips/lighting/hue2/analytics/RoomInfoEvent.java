package com.philips.lighting.hue2.analytics;

/**
 * A room's details were asked for from the rooms list.
 */
public enum RoomInfoEvent {
    TAPPED
}

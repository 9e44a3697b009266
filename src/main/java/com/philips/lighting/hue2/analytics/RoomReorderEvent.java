package com.philips.lighting.hue2.analytics;

/**
 * The rooms list was put in another order.
 */
public enum RoomReorderEvent {
    TRIGGERED
}

package com.philips.lighting.hue2.core.events;

/** The main activity's event bus for its screens. */
public final class AppEventBus {
}

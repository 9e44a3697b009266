package com.philips.lighting.hue2.analytics;

/** The leaving home screen was shown. */
public enum LeavingHomeScreen implements Event {
    VIEW
}

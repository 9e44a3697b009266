package com.philips.lighting.hue2.analytics;

/** The coming home screen was shown. */
public enum ComingHomeScreen implements Event {
    VIEW
}

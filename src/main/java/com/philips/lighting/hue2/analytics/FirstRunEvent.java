package com.philips.lighting.hue2.analytics;

/** The app was opened for the first time and knows no bridge yet. */
public final class FirstRunEvent {
    public static final FirstRunEvent INSTANCE = new FirstRunEvent();

    private FirstRunEvent() {
    }
}

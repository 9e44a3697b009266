package com.philips.lighting.hue2.analytics;

/**
 * Where the app's screens post their analytics events; each is tracked by its name.
 */
public final class EventBus {
    private EventBus() {
    }

    public static void post(Object event) {
        Analytics.track(event);
    }
}

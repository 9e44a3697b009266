package com.philips.lighting.hue2.analytics;

/**
 * Whether the app may read the device's location ("granted" or "denied"), reported when a screen
 * that needs it is left.
 */
public final class LocationPermissionEvent extends AnalyticsEvent {
    public LocationPermissionEvent(String status) {
        super("location_permission/" + status);
    }
}

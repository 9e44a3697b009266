package com.philips.lighting.hue2.analytics;

/** The geofence was switched ("enabled" or "disabled"). */
public final class GeofenceToggleEvent implements Event {
    private final String state;

    public GeofenceToggleEvent(String state) {
        this.state = state;
    }
}

package com.philips.lighting.hue2.analytics;

/** Home & away was shown, with whether its geofence is in use. */
public final class GeofenceStateEvent implements Event {
    private final String enabled;

    public GeofenceStateEvent(String enabled) {
        this.enabled = enabled;
    }
}

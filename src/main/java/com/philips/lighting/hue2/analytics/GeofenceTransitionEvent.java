package com.philips.lighting.hue2.analytics;

/** A geofence transition came in: home (entered) or away. */
public final class GeofenceTransitionEvent implements Event {
    private final boolean entered;
    private final boolean background;

    public GeofenceTransitionEvent(boolean entered, boolean background) {
        this.entered = entered;
        this.background = background;
    }
}

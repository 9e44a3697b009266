package com.philips.lighting.hue2.analytics;

/** A geofence of a bridge without home & away was removed. */
public final class GeofenceRemovedEvent implements Event {
    private final boolean entered;
    private final boolean background;

    public GeofenceRemovedEvent(boolean entered, boolean background) {
        this.entered = entered;
        this.background = background;
    }
}

package com.philips.lighting.hue2.analytics;

/** After a transition, the geofence sensor was (or was not) set. */
public final class GeofenceSensorTriggerEvent implements Event {
    private final boolean entered;
    private final boolean triggered;
    private final boolean sensorFound;
    private final boolean background;

    public GeofenceSensorTriggerEvent(boolean entered, boolean triggered, boolean sensorFound, boolean background) {
        this.entered = entered;
        this.triggered = triggered;
        this.sensorFound = sensorFound;
        this.background = background;
    }
}

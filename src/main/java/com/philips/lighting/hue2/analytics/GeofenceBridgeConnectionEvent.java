package com.philips.lighting.hue2.analytics;

/** After a transition, the bridge was (or was not) reached. */
public final class GeofenceBridgeConnectionEvent implements Event {
    private final boolean entered;
    private final boolean connected;
    private final boolean background;

    public GeofenceBridgeConnectionEvent(boolean entered, boolean connected, boolean background) {
        this.entered = entered;
        this.connected = connected;
        this.background = background;
    }
}

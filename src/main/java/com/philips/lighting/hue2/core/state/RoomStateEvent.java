package com.philips.lighting.hue2.core.state;

/**
 * The rooms picked for an entertainment area changed: whether they have colour lights to go on with.
 */
public class RoomStateEvent {
    private final boolean ready;

    public RoomStateEvent(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}

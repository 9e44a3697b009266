package com.philips.lighting.hue2.analytics;

/** The transition was of the bridge the app is set to. */
public final class GeofenceBridgeMatchEvent implements Event {
    private final boolean entered;
    private final boolean matched;

    public GeofenceBridgeMatchEvent(boolean entered, boolean matched) {
        this.entered = entered;
        this.matched = matched;
    }
}

package com.philips.lighting.hue2.analytics;

/** An entertainment area is to be added on the bridge the app is connected to. */
public final class EntertainmentAreaSameBridgeEvent {
    public static final EntertainmentAreaSameBridgeEvent INSTANCE = new EntertainmentAreaSameBridgeEvent();

    private EntertainmentAreaSameBridgeEvent() {
    }
}

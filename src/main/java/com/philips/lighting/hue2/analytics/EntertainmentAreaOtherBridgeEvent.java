package com.philips.lighting.hue2.analytics;

/** An entertainment area is to be added on another bridge than the one the app is connected to. */
public final class EntertainmentAreaOtherBridgeEvent {
    public static final EntertainmentAreaOtherBridgeEvent INSTANCE = new EntertainmentAreaOtherBridgeEvent();

    private EntertainmentAreaOtherBridgeEvent() {
    }
}

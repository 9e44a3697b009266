package com.philips.lighting.hue2.analytics;

/** A bridge of the bridge list was clicked to connect to it. */
public final class BridgeClickedEvent extends AnalyticsEvent implements Event {
    public static final BridgeClickedEvent INSTANCE = new BridgeClickedEvent();

    private BridgeClickedEvent() {
        super("bridge_clicked");
    }
}

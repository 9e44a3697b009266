package com.philips.lighting.hue2.analytics;

/** A bridge of the bridge list was clicked to see its details. */
public final class BridgeInfoClickedEvent extends AnalyticsEvent implements Event {
    public static final BridgeInfoClickedEvent INSTANCE = new BridgeInfoClickedEvent();

    private BridgeInfoClickedEvent() {
        super("bridge_info_clicked");
    }
}

package com.philips.lighting.hue2.analytics;

/** The bridge list's add button was clicked. */
public final class AddBridgeClickedEvent extends AnalyticsEvent implements Event {
    public static final AddBridgeClickedEvent INSTANCE = new AddBridgeClickedEvent();

    private AddBridgeClickedEvent() {
        super("add_bridge_clicked");
    }
}

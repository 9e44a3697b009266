package com.philips.lighting.hue2.analytics;

/** The user opened the help page on placing a motion sensor. */
public final class PlacementWebHelpEvent extends AnalyticsEvent {
    public static final PlacementWebHelpEvent INSTANCE = new PlacementWebHelpEvent();

    private PlacementWebHelpEvent() {
        super("placement_web_help");
    }
}

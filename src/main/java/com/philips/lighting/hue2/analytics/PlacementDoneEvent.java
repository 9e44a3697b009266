package com.philips.lighting.hue2.analytics;

/** A motion sensor was placed in a room of the class given. */
public final class PlacementDoneEvent extends AnalyticsEvent {
    public PlacementDoneEvent(int roomClass) {
        super("placement_done/" + roomClass);
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * Whether a light was moved during the light test of an entertainment area.
 */
public final class DragStateEvent extends AnalyticsEvent {
    public DragStateEvent(String result) {
        super("entertainment_drag_state/" + result);
    }
}

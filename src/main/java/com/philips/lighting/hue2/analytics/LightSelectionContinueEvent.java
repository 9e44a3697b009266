package com.philips.lighting.hue2.analytics;

/**
 * The lights of an entertainment area were chosen; whether the info about the lights was opened.
 */
public final class LightSelectionContinueEvent extends AnalyticsEvent {
    public LightSelectionContinueEvent(boolean infoOpened) {
        super("entertainment_lights_selected/" + (infoOpened ? "info_opened" : "no_info"));
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * The warning about lights not recommended for an entertainment area was left: how many lights,
 * how (button or back), and whether its info was opened.
 */
public final class LightSelectionWarningEvent extends AnalyticsEvent {
    public LightSelectionWarningEvent(int lightCount, String action, boolean infoOpened) {
        super("entertainment_lights_warning/" + lightCount + "/" + action + "/" + (infoOpened ? "info_opened" : "no_info"));
    }
}

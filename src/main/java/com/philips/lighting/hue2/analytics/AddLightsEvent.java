package com.philips.lighting.hue2.analytics;

/**
 * A search for new lights was started, automatic (no serial numbers) or manual.
 */
public final class AddLightsEvent extends AnalyticsEvent {
    public AddLightsEvent(String searchType) {
        super("add_lights/" + searchType);
    }
}

package com.philips.lighting.hue2.analytics;

/**
 * A web page of the app finished loading.
 */
public final class PageLoadedEvent extends AnalyticsEvent {
    public PageLoadedEvent(String url) {
        super("page_loaded/" + url);
    }
}

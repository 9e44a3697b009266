package com.philips.lighting.hue2.analytics;

/**
 * A web page of the app failed to load: the failing address, its error code and a short title.
 */
public final class PageErrorEvent extends AnalyticsEvent {
    public PageErrorEvent(String url, int errorCode, String errorTitle) {
        super("page_error/" + errorCode + "/" + errorTitle + "/" + url);
    }
}

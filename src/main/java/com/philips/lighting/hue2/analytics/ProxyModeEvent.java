package com.philips.lighting.hue2.analytics;

/** How an entertainment area's proxy light is chosen: "automatic", "bridge" or "light". */
public final class ProxyModeEvent extends AnalyticsEvent {
    public ProxyModeEvent(String mode) {
        super("entertainment_proxy/" + mode);
    }
}

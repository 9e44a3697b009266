package com.philips.lighting.hue2.analytics;

/** The apps-we-like page was shown. */
public final class AppsWeLikeEvent implements Event {
    public static final AppsWeLikeEvent INSTANCE = new AppsWeLikeEvent();

    private AppsWeLikeEvent() {
    }
}

package com.philips.lighting.hue2.analytics;

/** The Hue Labs page was shown. */
public final class HueLabsEvent implements Event {
    public static final HueLabsEvent INSTANCE = new HueLabsEvent();

    private HueLabsEvent() {
    }
}

package com.philips.lighting.hue2.analytics;

/** The What's New page was shown. */
public final class WhatsNewEvent implements Event {
    public static final WhatsNewEvent INSTANCE = new WhatsNewEvent();

    private WhatsNewEvent() {
    }
}

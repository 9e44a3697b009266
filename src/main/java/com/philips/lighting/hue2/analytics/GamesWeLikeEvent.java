package com.philips.lighting.hue2.analytics;

/** The games-we-like page was shown. */
public final class GamesWeLikeEvent implements Event {
    public static final GamesWeLikeEvent INSTANCE = new GamesWeLikeEvent();

    private GamesWeLikeEvent() {
    }
}

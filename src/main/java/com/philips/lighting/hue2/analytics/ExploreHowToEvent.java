package com.philips.lighting.hue2.analytics;

/** The how-to videos were opened from the Explore tab. */
public final class ExploreHowToEvent implements Event {
    public static final ExploreHowToEvent INSTANCE = new ExploreHowToEvent();

    private ExploreHowToEvent() {
    }
}

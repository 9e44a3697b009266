package com.philips.lighting.hue2.analytics;

/**
 * A message banner was shown; category and action name the message for tracking.
 */
public final class BannerShownEvent {
    private final String category;
    private final String action;

    public BannerShownEvent(String category, String action) {
        this.category = category;
        this.action = action;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }
}

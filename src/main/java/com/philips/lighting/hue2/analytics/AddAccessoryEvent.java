package com.philips.lighting.hue2.analytics;

/** The user went to add an accessory. */
public final class AddAccessoryEvent extends AnalyticsEvent {
    public static final AddAccessoryEvent INSTANCE = new AddAccessoryEvent();

    private AddAccessoryEvent() {
        super("add_accessory");
    }
}

package com.philips.lighting.hue2.analytics;

/** The battery optimisation warning was shown on a screen. */
public final class BatteryWarningEvent implements Event {
    private final String screen;

    public BatteryWarningEvent(String screen) {
        this.screen = screen;
    }
}

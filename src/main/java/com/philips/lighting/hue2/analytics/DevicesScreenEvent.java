/*
 * One shared instance, which Analytics.track sends as "devices_screen" while the user has opted
 * in.
 */
package com.philips.lighting.hue2.analytics;

/** The accessories screen was shown. */
public final class DevicesScreenEvent extends AnalyticsEvent {
    public static final DevicesScreenEvent INSTANCE = new DevicesScreenEvent();

    private DevicesScreenEvent() {
        super("devices_screen");
    }
}

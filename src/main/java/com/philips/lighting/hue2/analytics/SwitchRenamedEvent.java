package com.philips.lighting.hue2.analytics;

/** A switch of the kind given was renamed. */
public final class SwitchRenamedEvent extends AnalyticsEvent {
    public SwitchRenamedEvent(String accessoryType) {
        super("switch_renamed/" + accessoryType);
    }
}

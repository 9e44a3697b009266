package com.philips.lighting.hue2.analytics;

/**
 * The deletion of an accessory, started at a time from a trigger ("Button"); sent once it is done,
 * with how long it took.
 */
public final class DeleteDeviceEvent {
    private final long startedAt;
    private final String trigger;
    private final String accessoryType;

    public DeleteDeviceEvent(long startedAt, String trigger, String accessoryType) {
        this.startedAt = startedAt;
        this.trigger = trigger;
        this.accessoryType = accessoryType;
    }

    public void send(Boolean success) {
        Analytics.track(new AnalyticsEvent("delete_device/" + trigger + "/" + accessoryType + "/" + success
                + "/" + (System.currentTimeMillis() - startedAt)));
    }
}

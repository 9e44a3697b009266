package com.philips.lighting.hue2.schedule;

/**
 * Where the bridge's routines are managed when it has no room for another: the screen that
 * cleans up the bridge's unused schedules and rules (its class name, for the navigator).
 */
public class ScheduleActionBuilder {
    static final String CLEAN_UP = "com.philips.lighting.hue2.fragment.settings.cleanup.CleanupFragment";

    public String build() {
        return CLEAN_UP;
    }
}

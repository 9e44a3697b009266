package com.philips.lighting.hue2.analytics;

/** The personal routines were shown, with how many of them are on. */
public final class RoutineOverviewShownEvent implements Event {
    private final int activeRoutines;

    public RoutineOverviewShownEvent(int activeRoutines) {
        this.activeRoutines = activeRoutines;
    }
}

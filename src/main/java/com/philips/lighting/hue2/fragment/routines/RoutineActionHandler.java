package com.philips.lighting.hue2.fragment.routines;

/**
 * Does what a routine's row asks: starts or stops a timer.
 */
public interface RoutineActionHandler {
    void onTimerToggled(Routine.TimerItem item);
}

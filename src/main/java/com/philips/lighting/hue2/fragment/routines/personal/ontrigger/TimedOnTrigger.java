package com.philips.lighting.hue2.fragment.routines.personal.ontrigger;

/**
 * A routine's start at a time of day.
 */
public interface TimedOnTrigger {
    int getHour();

    int getMinute();
}

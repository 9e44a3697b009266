package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

/**
 * An end at a time that the user picks.
 */
public interface TimeAdjustable {
    int getHour();

    int getMinute();

    OffTrigger withTime(int hours, int minutes);
}

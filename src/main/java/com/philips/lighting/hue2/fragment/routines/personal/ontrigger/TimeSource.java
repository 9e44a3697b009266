package com.philips.lighting.hue2.fragment.routines.personal.ontrigger;

import com.philips.lighting.hue2.model.rule.TimeOfDay;

/**
 * A start at a time that the user picks, maybe put off by a random time.
 */
public interface TimeSource extends TimedOnTrigger {
    TimeOfDay getTime();

    int getRandomMinutes();

    boolean isRandom();

    /** The same start at another time. */
    OnTimeTrigger withTime(int hour, int minute);
}

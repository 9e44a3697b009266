/*
 * A timer stored as total seconds and a run count; toString splits the seconds back into hours,
 * minutes and seconds.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

import java.util.Locale;

/**
 * A countdown of some seconds, run a number of times (0: for ever).
 */
public class TimerPattern extends TimePattern {
    private final int seconds;
    private final int repeats;

    public TimerPattern(int seconds, int repeats) {
        this.seconds = seconds;
        this.repeats = repeats;
    }

    public int getSeconds() {
        return seconds;
    }

    @Override
    public String toString() {
        // For example, 3723 seconds gives "PT01:02:03"; 100 hours or more print with three hour
        // digits.
        String timer = String.format(Locale.ROOT, "PT%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        if (repeats == 1) {
            return timer;
        }
        // One run writes no prefix, 0 writes "R/", and 5 writes "R05/", the forms
        // TimePattern.fromString reads.
        return (repeats == 0 ? "R/" : String.format(Locale.ROOT, "R%02d/", repeats)) + timer;
    }
}

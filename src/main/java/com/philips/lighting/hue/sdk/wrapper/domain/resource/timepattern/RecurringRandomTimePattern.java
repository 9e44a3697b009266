package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

import java.util.Locale;

/**
 * A time of day on some days of the week, put off by a random time up to some minutes, as in
 * "W127/T22:00:00A00:30:00".
 */
public class RecurringRandomTimePattern extends RecurringTimePattern {
    private final int randomMinutes;

    public RecurringRandomTimePattern(int weekdays, TimePatternTime time, int randomMinutes) {
        super(weekdays, time);
        this.randomMinutes = randomMinutes;
    }

    public int getRandomMinutes() {
        return randomMinutes;
    }

    @Override
    public String toString() {
        return super.toString() + String.format(Locale.ROOT, "A%02d:%02d:00", randomMinutes / 60, randomMinutes % 60);
    }
}

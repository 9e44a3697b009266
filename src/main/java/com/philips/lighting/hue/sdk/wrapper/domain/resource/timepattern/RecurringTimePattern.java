package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

import java.util.Calendar;

/**
 * A time of day on some days of the week, as in "W124/T07:00:00": the days are bits, Monday the
 * highest (64) and Sunday the lowest (1), so 124 is Monday to Friday and 127 every day.
 */
public class RecurringTimePattern extends TimePattern {
    public static final int EVERY_DAY = 127;

    private final int weekdays;
    private final TimePatternTime time;

    public RecurringTimePattern(int weekdays, TimePatternTime time) {
        this.weekdays = weekdays;
        this.time = time;
    }

    public int getWeekdays() {
        return weekdays;
    }

    public TimePatternTime getTime() {
        return time;
    }

    /** The bit of a Calendar day (Calendar.MONDAY, ...). */
    public static int bitOf(int calendarDay) {
        return calendarDay == Calendar.SUNDAY ? 1 : 1 << (8 - calendarDay);
    }

    @Override
    public String toString() {
        return String.format(java.util.Locale.ROOT, "W%03d/T%s", weekdays, time);
    }
}

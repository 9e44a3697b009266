/*
 * Mutable hour and minute of the day; seconds are never held, so toString always ends in ":00".
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

/**
 * A time of day, hours and minutes, as in "T07:30:00".
 */
public class TimePatternTime {
    private int hour;
    private int minute;

    /**
     * Leaves both fields at 0, which prints as "00:00:00".
     */
    public TimePatternTime() {
    }

    public TimePatternTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override
    public String toString() {
        // For example, 7 and 5 give "07:05:00"; values are not range-checked.
        return String.format(java.util.Locale.ROOT, "%02d:%02d:00", hour, minute);
    }
}

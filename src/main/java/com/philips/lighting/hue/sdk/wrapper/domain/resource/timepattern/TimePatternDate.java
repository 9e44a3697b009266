/*
 * Immutable holder of the six fields of the absolute form.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

/**
 * A date and time, as in "2024-01-31T07:30:00"; month counts from 1.
 */
public class TimePatternDate {
    /**
     * Values are stored as given, with no range check; for example, month 13 is kept and printed
     * as "13", and a year above 9999 prints with more than four digits.
     */
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int seconds;

    public TimePatternDate(int year, int month, int day, int hour, int minute, int seconds) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.seconds = seconds;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public int getSeconds() {
        return seconds;
    }
}

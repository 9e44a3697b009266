package com.philips.lighting.hue2.model.rule;

import java.io.Serializable;

/**
 * Hours and minutes: a time of day, or how long something lasts.
 */
public class TimeOfDay implements Serializable {
    private final int hour;
    private final int minute;

    public TimeOfDay(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    /** Seconds are not kept: a routine's times are whole minutes. */
    public TimeOfDay(int hour, int minute, int seconds) {
        this(hour, minute);
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }
}

package com.philips.lighting.hue2.common.format;

/**
 * The half of the day of an hour (0-23) on a 12-hour clock.
 */
public final class TimeFormatter {
    private TimeFormatter() {
    }

    public static String format(int hourOfDay) {
        return hourOfDay < 12 ? "AM" : "PM";
    }
}

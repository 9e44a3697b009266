/*
 * Parses a bridge time-pattern string into one of the subclasses, each of whose toString writes
 * the same form back. fromString tries the forms in a fixed order (absolute, time of day,
 * recurring with a random part, plain recurring, timer) and returns the first that matches the
 * whole text.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A time pattern of the bridge's REST API: an absolute time ("2024-01-31T07:30:00"), a time of day ("T14:00:00") or a timer
 * ("PT00:10:00", repeated: "R05/PT00:10:00").
 */
public abstract class TimePattern {
    private static final Pattern ABSOLUTE =
            Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})T(\\d{2}):(\\d{2}):(\\d{2})");
    private static final Pattern TIME_OF_DAY = Pattern.compile("T(\\d{2}):(\\d{2}):(\\d{2})");
    /**
     * The optional random part accepts only whole minutes (":00"), the form
     * RecurringRandomTimePattern writes.
     */
    private static final Pattern RECURRING = Pattern.compile("W(\\d{1,3})/T(\\d{2}):(\\d{2}):(\\d{2})(?:A(\\d{2}):(\\d{2}):00)?");
    /**
     * An "R" with no digits before the slash means repeat for ever.
     */
    private static final Pattern TIMER = Pattern.compile("(?:R(\\d*)/)?PT(\\d{2}):(\\d{2}):(\\d{2})");

    /**
     * The pattern the text stands for, or null for a kind not read here (random times).
     */
    public static TimePattern fromString(String text) {
        if (text == null) {
            return null;
        }
        Matcher absolute = ABSOLUTE.matcher(text);
        if (absolute.matches()) {
            return new AbsoluteTimePattern(new TimePatternDate(Integer.parseInt(absolute.group(1)),
                    Integer.parseInt(absolute.group(2)), Integer.parseInt(absolute.group(3)),
                    Integer.parseInt(absolute.group(4)), Integer.parseInt(absolute.group(5)),
                    Integer.parseInt(absolute.group(6))));
        }
        Matcher timeOfDay = TIME_OF_DAY.matcher(text);
        if (timeOfDay.matches()) {
            // TimePatternTime holds only hours and minutes, so the seconds are dropped:
            // "T14:00:30" is written back as "T14:00:00".
            return new TimeOfDayPattern(new TimePatternTime(Integer.parseInt(timeOfDay.group(1)),
                    Integer.parseInt(timeOfDay.group(2))));
        }
        Matcher recurring = RECURRING.matcher(text);
        // This test must come before the plain recurring one, which would also match. For example,
        // "W127/T22:00:00A00:30:00" gives weekdays 127, time 22:00 and 0*60+30 = 30 random
        // minutes.
        if (recurring.matches() && recurring.group(5) != null) {
            return new RecurringRandomTimePattern(Integer.parseInt(recurring.group(1)), new TimePatternTime(
                    Integer.parseInt(recurring.group(2)), Integer.parseInt(recurring.group(3))),
                    Integer.parseInt(recurring.group(5)) * 60 + Integer.parseInt(recurring.group(6)));
        }
        if (recurring.matches()) {
            return new RecurringTimePattern(Integer.parseInt(recurring.group(1)), new TimePatternTime(
                    Integer.parseInt(recurring.group(2)), Integer.parseInt(recurring.group(3))));
        }
        Matcher timer = TIMER.matcher(text);
        if (timer.matches()) {
            // For example, "PT01:02:03" gives 3600 + 120 + 3 = 3723 seconds.
            int seconds = Integer.parseInt(timer.group(2)) * 3600 + Integer.parseInt(timer.group(3)) * 60
                    + Integer.parseInt(timer.group(4));
            // No "R.../" prefix means one run; "R/" means 0 (for ever); "R05/" means 5.
            int repeats = timer.group(1) == null ? 1 : timer.group(1).isEmpty() ? 0 : Integer.parseInt(timer.group(1));
            return new TimerPattern(seconds, repeats);
        }
        // Any other text, including "", gives null rather than an exception.
        return null;
    }
}

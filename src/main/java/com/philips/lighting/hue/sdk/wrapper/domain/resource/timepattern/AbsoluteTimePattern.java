/*
 * Wraps one TimePatternDate and writes it back in the bridge's absolute form.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

import java.util.Locale;

/**
 * One moment: a date and a time.
 */
public class AbsoluteTimePattern extends TimePattern {
    private final TimePatternDate startDate;

    public AbsoluteTimePattern(TimePatternDate startDate) {
        this.startDate = startDate;
    }

    public TimePatternDate getStartDate() {
        return startDate;
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps the digits ASCII whatever the default locale; for example 2024, 1, 31,
        // 7, 30, 0 gives "2024-01-31T07:30:00".
        return String.format(Locale.ROOT, "%04d-%02d-%02dT%02d:%02d:%02d", startDate.getYear(),
                startDate.getMonth(), startDate.getDay(), startDate.getHour(), startDate.getMinute(),
                startDate.getSeconds());
    }
}

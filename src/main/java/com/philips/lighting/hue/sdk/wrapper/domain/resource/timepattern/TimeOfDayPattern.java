package com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern;

/**
 * A time of day without a date, as in "T14:00:00" (the bridge's update time).
 */
public class TimeOfDayPattern extends TimePattern {
    private final TimePatternTime startTime;

    public TimeOfDayPattern(TimePatternTime startTime) {
        this.startTime = startTime;
    }

    public TimePatternTime getStartTime() {
        return startTime;
    }

    @Override
    public String toString() {
        return "T" + startTime;
    }
}

package com.philips.lighting.hue2.logic.time;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringRandomTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;

import java.util.Calendar;
import java.util.Locale;

/**
 * The times of a routine's schedules: every day at a time of the bridge's clock (the bridge runs
 * its schedules on local time), maybe put off by a random time.
 */
public class PatternFactory {

    /** Now, on the bridge's clock. */
    public Calendar getBridgeCalendar(Bridge bridge) {
        return new BridgeIdentifierProvider().toBridgeTime(bridge, Calendar.getInstance());
    }

    public TimePattern createTimePattern(Bridge bridge, int hour, int minute) {
        return new RecurringTimePattern(RecurringTimePattern.EVERY_DAY, new TimePatternTime(hour, minute));
    }

    public TimePattern createRandomTimePattern(Bridge bridge, int hour, int minute, int randomMinutes) {
        return new RecurringRandomTimePattern(RecurringTimePattern.EVERY_DAY, new TimePatternTime(hour, minute), randomMinutes);
    }

    /** The start of a routine as its light state keeps it: the local time of its schedule. */
    public String getTriggerTime(int hour, int minute, boolean newLight, Bridge bridge) {
        return "T" + new TimePatternTime(hour, minute);
    }

    /** The time with the separator between hours and minutes, as in "22:05". */
    public String formatTime(String separator, Bridge bridge, BridgeIdentifierProvider formatter, int hour, int minute) {
        return String.format(Locale.ROOT, "%02d%s%02d", hour, separator, minute);
    }
}

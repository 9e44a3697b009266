package com.philips.lighting.hue2.schedules.core.parser;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimeOfDayPattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;

/**
 * Reads a schedule's time.
 */
public class ScheduleParser {
    public final Converter converter = new Converter();

    /** Converts a schedule's time. */
    public static final class Converter {

        /** The minutes of the day of its time of day; 0 for a schedule without one. */
        public int toMinutes(Schedule schedule) {
            TimePattern time = schedule.getLocalTime();
            if (time instanceof RecurringTimePattern) {
                return ((RecurringTimePattern) time).getTime().getHour() * 60 + ((RecurringTimePattern) time).getTime().getMinute();
            }
            if (time instanceof TimeOfDayPattern) {
                return ((TimeOfDayPattern) time).getStartTime().getHour() * 60 + ((TimeOfDayPattern) time).getStartTime().getMinute();
            }
            return 0;
        }
    }
}

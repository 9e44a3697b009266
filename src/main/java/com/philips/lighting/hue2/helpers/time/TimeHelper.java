package com.philips.lighting.hue2.helpers.time;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimeOfDayPattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Times of the routines: the phone's clock style, a schedule's time of day (the bridge's local
 * time), the bridge's pattern for a time on some days, and the rooms a routine's link names.
 */
public class TimeHelper {

    public boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /** The groups the routine's resource link names. */
    public List<Integer> getRoomIds(ResourceLink link) {
        List<Integer> ids = new ArrayList<>();
        for (ResourceLink.Link linked : link.getLinks()) {
            if (linked.isOfType(DomainType.GROUP)) {
                ids.add(Integer.parseInt(linked.getIdentifier()));
            }
        }
        return ids;
    }

    /** Today at the schedule's time of day, moved by the minutes given; null for a schedule without one. */
    public Calendar getStartCalendar(Bridge bridge, Schedule schedule, int offsetMinutes) {
        TimePattern time = schedule == null ? null : schedule.getLocalTime();
        int hour;
        int minute;
        if (time instanceof RecurringTimePattern) {
            hour = ((RecurringTimePattern) time).getTime().getHour();
            minute = ((RecurringTimePattern) time).getTime().getMinute();
        } else if (time instanceof TimeOfDayPattern) {
            hour = ((TimeOfDayPattern) time).getStartTime().getHour();
            minute = ((TimeOfDayPattern) time).getStartTime().getMinute();
        } else if (time instanceof AbsoluteTimePattern) {
            hour = ((AbsoluteTimePattern) time).getStartDate().getHour();
            minute = ((AbsoluteTimePattern) time).getStartDate().getMinute();
        } else {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.MINUTE, offsetMinutes);
        return calendar;
    }

    /** The bridge's pattern for the time on the days (weekday bits). */
    public TimePattern toSchedule(int hour, int minute, int recurrence, Bridge bridge) {
        return new RecurringTimePattern(recurrence, new TimePatternTime(hour, minute));
    }

    /** The room ids as one text, "1,3". */
    public String toRoomIdList(List<Integer> roomIds) {
        return TextUtils.join(",", roomIds);
    }
}

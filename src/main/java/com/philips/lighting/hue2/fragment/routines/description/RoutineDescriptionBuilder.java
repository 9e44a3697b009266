/*
 * Builds a routine's row text from its schedule: the start time, worked out against the current
 * bridge and formatted by ScheduleTextFormatter, followed by the days when the schedule recurs.
 */
package com.philips.lighting.hue2.fragment.routines.description;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.helpers.time.TimeHelper;

import java.util.Calendar;

/**
 * A routine's row text: its time of day (in the phone's clock style) and its days.
 */
public class RoutineDescriptionBuilder {
    private final BridgeManager bridgeManager;
    private final Resources resources;

    public RoutineDescriptionBuilder(BridgeManager bridgeManager, Resources resources) {
        this.bridgeManager = bridgeManager;
        this.resources = resources;
    }

    public String build(Schedule schedule) {
        Calendar time = new TimeHelper().getStartCalendar(bridgeManager.getCurrentBridge(), schedule, 0);
        // When no start time can be worked out, the row gets no text at all rather than a partial
        // one.
        if (time == null) {
            return "";
        }
        ScheduleTextFormatter formatter = new ScheduleTextFormatter();
        String text = formatter.formatTime(resources, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
        // Only a recurring pattern carries weekdays, so a one-off schedule shows the time alone
        // and a recurring one shows the time, a comma and the days.
        if (schedule.getLocalTime() instanceof RecurringTimePattern) {
            text += ", " + formatter.formatDays(resources, ((RecurringTimePattern) schedule.getLocalTime()).getWeekdays());
        }
        return text;
    }
}

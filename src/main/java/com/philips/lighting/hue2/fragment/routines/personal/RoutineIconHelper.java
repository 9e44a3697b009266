package com.philips.lighting.hue2.fragment.routines.personal;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

/**
 * Whether a routine shows as on, and a personal routine's line under its name: its start and end.
 */
public class RoutineIconHelper {

    /** As in "Sunset, off at 23:30", or the start alone when the lights stay on. */
    public String format(PersonalRoutine routine, Bridge bridge, boolean is24HourMode, Resources resources) {
        String start = routine.getOnTrigger().describe(resources, ":", bridge);
        String end = routine.getOffTrigger().getDescription(resources, resources.getString(R.string.PersonalRoutine_OffAt), bridge);
        return end.isEmpty() ? start : resources.getString(R.string.PersonalRoutine_Summary, start, end);
    }

    /** On when its schedule is enabled and the rule it starts (if any) is enabled too. */
    public static boolean getState(Bridge bridge, Schedule schedule) {
        Rule rule = new BridgeGroupSource(bridge).findWakeUp(schedule);
        return schedule.isEnabled() && (rule == null || rule.getStatus() == ScheduleStatus.ENABLED);
    }
}

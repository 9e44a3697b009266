package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

/**
 * Whether a routine shows as on.
 */
public class RoutineIconHelper {

    /** On when its schedule is enabled and the rule it starts (if any) is enabled too. */
    public static boolean getState(Bridge bridge, Schedule schedule) {
        Rule rule = new BridgeGroupSource(bridge).findWakeUp(schedule);
        return schedule.isEnabled() && (rule == null || rule.getStatus() == ScheduleStatus.ENABLED);
    }
}

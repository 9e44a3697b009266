/*
 * Builds a wake-up's one-line description from its schedule and the wake-up rule found for it. The
 * description is the formatted start time, followed by the names of the groups that the rule's
 * actions address, joined with ", ". The time is taken from whichever of three time-pattern kinds
 * the schedule holds, and is left out for any other kind. Group names are read from the current
 * bridge's state.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimeOfDayPattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A wake-up's row description: its time (in the phone's 12/24 hour style) and the rooms it
 * brightens.
 */
public class RoutineMapper {
    /**
     * matches() must cover the whole address, so "/groups/3/action" yields "3", while an address
     * with an "/api/..." prefix does not match and adds no name.
     */
    private static final Pattern GROUP_ACTION = Pattern.compile("/groups/([^/]+)/action");

    private final Context context;
    private final BridgeManager bridgeManager;
    private final Resources resources;

    public RoutineMapper(Context context, BridgeManager bridgeManager, Resources resources) {
        this.context = context;
        this.bridgeManager = bridgeManager;
        this.resources = resources;
    }

    public String getDescription(Schedule schedule) {
        List<String> parts = new ArrayList<>();
        String time = formatTime(schedule.getLocalTime());
        // A pattern of another kind, such as a timer, gives null, and the text then holds only
        // room names. With no rule the text holds only the time; with neither it is an empty
        // string.
        if (time != null) {
            parts.add(time);
        }
        Rule rule = new BridgeGroupSource(bridgeManager.getCurrentBridge()).findWakeUp(schedule);
        if (rule != null) {
            for (ClipAction action : rule.getActions()) {
                Matcher group = GROUP_ACTION.matcher(action.getAddress());
                // Actions that do not address a group, such as a sensor's state, add nothing.
                if (group.matches()) {
                    parts.add(groupName(group.group(1)));
                }
            }
        }
        // For example, "7:00 AM, Bedroom, Kitchen".
        return android.text.TextUtils.join(", ", parts);
    }

    private String groupName(String groupId) {
        Group group = bridgeManager.getCurrentBridge().getBridgeState().getGroup(groupId);
        // Group 0, or an id missing from the bridge state, shows the all-lights text instead of a
        // name.
        return group == null || "0".equals(groupId) ? resources.getString(R.string.Timers_AllLights) : group.getName();
    }

    private String formatTime(TimePattern pattern) {
        // Starts from the current date and time; only the hour and minute are replaced, and only
        // the time of day is formatted.
        Calendar time = Calendar.getInstance();
        if (pattern instanceof AbsoluteTimePattern) {
            time.set(Calendar.HOUR_OF_DAY, ((AbsoluteTimePattern) pattern).getStartDate().getHour());
            time.set(Calendar.MINUTE, ((AbsoluteTimePattern) pattern).getStartDate().getMinute());
        } else if (pattern instanceof RecurringTimePattern) {
            time.set(Calendar.HOUR_OF_DAY, ((RecurringTimePattern) pattern).getTime().getHour());
            time.set(Calendar.MINUTE, ((RecurringTimePattern) pattern).getTime().getMinute());
        } else if (pattern instanceof TimeOfDayPattern) {
            time.set(Calendar.HOUR_OF_DAY, ((TimeOfDayPattern) pattern).getStartTime().getHour());
            time.set(Calendar.MINUTE, ((TimeOfDayPattern) pattern).getStartTime().getMinute());
        } else {
            return null;
        }
        // getTimeFormat follows the phone's 12/24-hour setting, so 19:30 shows as "7:30 PM" or
        // "19:30".
        return DateFormat.getTimeFormat(context).format(time.getTime());
    }
}

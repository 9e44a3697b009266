/*
 * Turns timer schedules into list items in one pass, keeping their order. For each timer it reads
 * the duration from its timer pattern and the start time from the bridge's UTC string. It names
 * the target groups from rule actions first and falls back to the schedule's own command address.
 * Group names come from the bridge state.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.ruleinfo.RuleLister;
import com.philips.lighting.hue2.fragment.routines.Routine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Makes the rows of the timers list from the bridge's timer schedules: the room the timer acts on
 * (from its command's address) and, while it runs, when it goes off (its start time on the bridge
 * plus its duration).
 */
public class TimerListMapper {
    private final Resources resources;
    private final Bridge bridge;

    public TimerListMapper(Resources resources, Bridge bridge) {
        this.resources = resources;
        this.bridge = bridge;
    }

    public List<Routine.TimerItem> map(List<Schedule> timers) {
        List<Routine.TimerItem> items = new ArrayList<>();
        for (Schedule timer : timers) {
            // Every schedule passed in must carry a TimerPattern local time, or this cast throws.
            int seconds = ((TimerPattern) timer.getLocalTime()).getSeconds();
            long startTime = parseUtc(timer.getStartTime());
            // End time is start plus duration in milliseconds; 1000L keeps the product in long
            // arithmetic. For example, a start of 12:00:00 UTC and 900 seconds gives an end 900000
            // ms later. A start of 0 (none or unparseable) keeps the end at 0.
            items.add(new Routine.TimerItem(timer.getIdentifier(), timer.getName(), describeTarget(timer), seconds,
                    timer.isEnabled(), startTime == 0 ? 0 : startTime + seconds * 1000L));
        }
        return items;
    }

    /** The group the timer's command acts on; for a timer that sets a sensor, those its rules act on. */
    private String describeTarget(Schedule timer) {
        List<String> names = new ArrayList<>();
        // Names from every rule action are gathered, skipping addresses that resolve to no group.
        // The command's own address is used only when no rule yields a name.
        for (Rule rule : new RuleLister().getRules(bridge, timer)) {
            for (ClipAction action : rule.getActions()) {
                String name = describeGroup(action.getAddress());
                if (!name.isEmpty()) {
                    names.add(name);
                }
            }
        }
        return names.isEmpty() ? describeGroup(timer.getCommand().path("address").asText()) : android.text.TextUtils.join(", ", names);
    }

    private String describeGroup(String groupAddress) {
        // For example, "/api/x/groups/3/action" splits into "", "api", "x", "groups", "3",
        // "action", so group "3" is looked up. The loop bound guarantees a segment follows
        // "groups". An address with no such pair, or an unknown group, gives "".
        String[] address = groupAddress.split("/");
        for (int i = 0; i + 1 < address.length; i++) {
            if (address[i].equals("groups")) {
                // Group "0" is not looked up in the bridge state; it gets the all-lights label
                // instead.
                if (address[i + 1].equals("0")) {
                    return resources.getString(R.string.Timers_AllLights);
                }
                Group group = bridge.getBridgeState().getGroup(address[i + 1]);
                return group == null ? "" : group.getName();
            }
        }
        return "";
    }

    /**
     * Returns 0 for a null or unparseable time, and callers treat 0 as "no start known".
     */
    private static long parseUtc(String time) {
        if (time == null) {
            return 0;
        }
        // The pattern has no zone field, so the zone is set to UTC explicitly. A new formatter per
        // call means no SimpleDateFormat instance is shared.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ROOT);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return format.parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}

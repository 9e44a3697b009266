package com.philips.lighting.hue2.fragment.routines.wakeup.data;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the wake-ups among the bridge's schedules. A wake-up is a schedule that sets the state of a
 * CLIP sensor at its time (a timer, which counts down, is none); the rule whose condition watches
 * that sensor brightens the lights.
 */
public class BridgeGroupSource {
    private static final Pattern SENSOR_STATE = Pattern.compile("(?:/api/[^/]+)?/sensors/([^/]+)/state");

    private final Bridge bridge;

    public BridgeGroupSource(Bridge bridge) {
        this.bridge = bridge;
    }

    public List<Schedule> getSchedules(Bridge bridge) {
        return bridge.getBridgeState().getSchedules();
    }

    /** The rule that the schedule starts, or null when the schedule is no wake-up. */
    public Rule findWakeUp(Schedule schedule) {
        String sensorId = getSensorId(schedule);
        if (sensorId == null || schedule.getLocalTime() instanceof TimerPattern) {
            return null;
        }
        List<Rule> rules = getRulesOf(sensorId);
        if (!rules.isEmpty()) {
            return rules.get(0);
        }
        return null;
    }

    /** The id of the CLIP sensor whose state the schedule sets, or null. */
    public static String getSensorId(Schedule schedule) {
        if (schedule.getCommand() == null) {
            return null;
        }
        Matcher address = SENSOR_STATE.matcher(schedule.getCommand().path("address").asText());
        return address.matches() ? address.group(1) : null;
    }

    /** The rules that watch the state of the sensor. */
    public List<Rule> getRulesOf(String sensorId) {
        List<Rule> rules = new ArrayList<>();
        for (Rule rule : bridge.getBridgeState().getRules()) {
            for (ClipCondition condition : rule.getConditions()) {
                if (condition.getAddress().startsWith("/sensors/" + sensorId + "/state")) {
                    rules.add(rule);
                    break;
                }
            }
        }
        return rules;
    }
}

package com.philips.lighting.hue2.fragment.routines.timers;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue2.common.routine.clip.parcel.light.LightCondition;
import com.philips.lighting.hue2.model.rule.TimeOfDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The timer being edited: its name, how long it runs, and what it does to which groups when it
 * goes off. A timer of the bridge is known by its name among the bridge's timers.
 */
public class TimerModel {
    private final List<LightCondition> conditions = new ArrayList<>();
    private final String description;
    private final boolean enabled;
    private String scheduleId;
    private String name;
    private int hours;
    private int minutes;

    TimerModel(String scheduleId, String name, int hours, int minutes, List<LightCondition> conditions, String description,
            boolean enabled) {
        this.scheduleId = scheduleId;
        this.name = name;
        this.hours = hours;
        this.minutes = minutes;
        this.conditions.addAll(conditions);
        this.description = description;
        this.enabled = enabled;
    }

    public static TimerModel fromParcelable(TimerSettingsParcelable settings, BridgeWrapper bridgeWrapper, Resources resources) {
        Schedule timer = findTimer(bridgeWrapper.getBridge(), settings.getName());
        TimeOfDay time = settings.getTime();
        return new TimerModel(timer == null ? null : timer.getIdentifier(), settings.getName(), time.getHour(), time.getMinute(),
                settings.getConditions(), settings.getDescription(), settings.isEnabled());
    }

    public TimerSettingsParcelable toParcelable() {
        return new TimerSettingsParcelable(name, Collections.<Integer>emptyList(), conditions, description, false,
                new TimeOfDay(hours, minutes), enabled);
    }

    /** The bridge's timer of that name, or null. */
    static Schedule findTimer(Bridge bridge, String name) {
        for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
            if (schedule.getLocalTime() instanceof TimerPattern && schedule.getName().equals(name)) {
                return schedule;
            }
        }
        return null;
    }

    /** The timer's schedule on the bridge; null for a new timer. */
    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isExisting() {
        return scheduleId != null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHours() {
        return hours;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setTime(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
    }

    public int getSeconds() {
        return hours * 3600 + minutes * 60;
    }

    public List<LightCondition> getConditions() {
        return conditions;
    }

    /** The groups it acts on: a group kept keeps its end action, a new one is turned off. */
    public void setGroups(List<Integer> groupIds) {
        List<LightCondition> kept = new ArrayList<>(conditions);
        conditions.clear();
        for (Integer groupId : groupIds) {
            LightCondition condition = new LightCondition(groupId, false);
            for (LightCondition old : kept) {
                condition = old.getGroupId() == groupId ? old : condition;
            }
            conditions.add(condition);
        }
    }
}

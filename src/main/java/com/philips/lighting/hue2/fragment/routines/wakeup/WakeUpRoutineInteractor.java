/*
 * Holds the shared settings object and moves it between the bridge and the editor. load fills the
 * settings from a bridge schedule and its wake-up rule through the mapper. When no such pair
 * exists, it falls back to the default name and, if one is set, the phone's next alarm time. save
 * either updates the existing schedule and rule or creates a sensor, rule and schedule in turn
 * through the store. Each step runs only after the previous one succeeded. Validation and row
 * texts are passed through to their helpers.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.error.ErrorMessage;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsMapper;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineTextProvider;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineValidator;

import java.util.Calendar;
import java.util.List;

/**
 * Reads a wake-up from the bridge into its settings and saves the settings to the bridge: a new
 * wake-up gets its sensor, rule and schedule; an existing one's schedule and rule change.
 */
public class WakeUpRoutineInteractor {
    private final WakeUpSettings settings;
    private final BridgeGroupSource groupSource;
    private final RoutineValidator validator;
    private final RoutineTextProvider textProvider;
    private final RoutineSettingsMapper mapper;
    private final RoutineSettingsStore store;
    private final BridgeCacheHelper cacheHelper;
    private final WakeUpAlarmHelper alarmHelper;
    private final BridgeWrapper bridgeWrapper;

    public WakeUpRoutineInteractor(WakeUpSettings settings, BridgeGroupSource groupSource, RoutineValidator validator,
            RoutineTextProvider textProvider, RoutineSettingsMapper mapper, RoutineSettingsStore store,
            BridgeCacheHelper cacheHelper, WakeUpAlarmHelper alarmHelper, BridgeWrapper bridgeWrapper) {
        this.settings = settings;
        this.groupSource = groupSource;
        this.validator = validator;
        this.textProvider = textProvider;
        this.mapper = mapper;
        this.store = store;
        this.cacheHelper = cacheHelper;
        this.alarmHelper = alarmHelper;
        this.bridgeWrapper = bridgeWrapper;
    }

    /**
     * The wake-up of that schedule, when the bridge has it; else a new one named as given, at the
     * phone's next alarm when one is set. Settings restored from a saved screen are kept.
     */
    public void load(String scheduleId, String defaultName, Context context) {
        // Any non-empty name counts as already loaded, so this returns before reading the bridge.
        if (!settings.getName().isEmpty()) {
            return;
        }
        for (Schedule schedule : getBridge().getBridgeState().getSchedules()) {
            // A schedule with this id but no wake-up rule is treated as not found and falls
            // through to a new wake-up.
            Rule rule = schedule.getIdentifier().equals(scheduleId) ? groupSource.findWakeUp(schedule) : null;
            if (rule != null) {
                mapper.fromBridge(settings, schedule, rule, getBridge(), cacheHelper);
                return;
            }
        }
        settings.setName(defaultName);
        Calendar alarm = alarmHelper.getNextAlarm(context);
        if (alarm != null) {
            // Only the alarm's hour and minute are used; its date is dropped.
            settings.setTime(alarm.get(Calendar.HOUR_OF_DAY), alarm.get(Calendar.MINUTE));
        }
    }

    public void setRooms(List<Integer> roomIds) {
        settings.setRooms(getBridge(), cacheHelper, roomIds);
    }

    public RoutineTextProvider getTextProvider() {
        return textProvider;
    }

    public RoutineValidator getValidator() {
        return validator;
    }

    /** What stops the save, or null. */
    public ErrorMessage validate() {
        return validator.validate(settings);
    }

    /** Writes the wake-up to the bridge (off the main thread); the errors that stopped it. */
    public List<HueError> save() {
        Bridge bridge = getBridge();
        if (settings.isExisting()) {
            // The schedule is changed first; the rule is changed only if this PUT succeeded.
            RoutineSettingsStore.Result result = store.send(bridge, "PUT", "/schedules/" + settings.getScheduleId(),
                    mapper.toScheduleChanges(settings));
            Schedule schedule = null;
            // Looks in the local bridge state; if several entries share the id, the last one wins.
            for (Schedule candidate : bridge.getBridgeState().getSchedules()) {
                if (candidate.getIdentifier().equals(settings.getScheduleId())) {
                    schedule = candidate;
                }
            }
            // With no schedule found, or no wake-up rule for it, only the schedule PUT's errors
            // are returned.
            Rule rule = schedule == null ? null : groupSource.findWakeUp(schedule);
            if (result.isSuccess() && rule != null) {
                result = store.send(bridge, "PUT", "/rules/" + rule.getIdentifier(), mapper.toRule(settings,
                        BridgeGroupSource.getSensorId(schedule)).retain("name", "actions"));
            }
            return result.getErrors();
        }
        // The order is fixed by dependency: the rule and schedule both use the sensor's new id.
        // For example, sensor "12" is created, then the rule and the schedule are built on "12".
        RoutineSettingsStore.Result result = store.send(bridge, "POST", "/sensors", mapper.toSensor(settings.getName()));
        String sensorId = result.getCreatedId();
        if (result.isSuccess()) {
            // Each POST runs only when every earlier one succeeded, so the returned errors are
            // from the step that failed.
            result = store.send(bridge, "POST", "/rules", mapper.toRule(settings, sensorId));
        }
        if (result.isSuccess()) {
            result = store.send(bridge, "POST", "/schedules", mapper.toSchedule(settings, bridge, sensorId));
        }
        if (result.isSuccess()) {
            // Keeps the new schedule's id in the settings for later saves and deletes.
            settings.setScheduleId(result.getCreatedId());
        }
        return result.getErrors();
    }

    public Bridge getBridge() {
        return bridgeWrapper.getBridge();
    }
}

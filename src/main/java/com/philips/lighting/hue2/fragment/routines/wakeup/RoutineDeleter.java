/*
 * Deletes a wake-up by collecting the bridge paths that belong to it into one list. The list holds
 * the schedule, plus, for the schedule with that id, the rules of its sensor and the sensor
 * itself. It then searches the remaining bridge rules for one that writes that sensor's state. If
 * such a rule is found, the sensor named in its conditions goes to the listener, and the delete
 * waits for that answer. send reports the start, then posts the request's outcome to the main
 * thread: a failure dialog when nothing was deleted, followed by the finish call.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.DeletionType;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.data.requests.RoutineDeleteRequest;
import com.philips.lighting.hue2.dialog.AppEventListener;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes a wake-up from the bridge: its schedule, the rules that watch its CLIP sensor, and the
 * sensor. When a device (a switch) also starts the wake-up, the listener is asked first. The
 * listener hears back on the main thread.
 */
public class RoutineDeleter {
    private final Bridge bridge;
    private final RoutineDeleteRequest request;
    private final RoutineDeleteListener listener;
    /**
     * Bound to the main looper, so the request's result always reaches the listener on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public RoutineDeleter(Bridge bridge, RoutineDeleteRequest request, RoutineDeleteListener listener) {
        this.bridge = bridge;
        this.request = request;
        this.listener = listener;
    }

    /** The deletion type says how the user asked (swipe or button); both delete alike. */
    public void delete(String scheduleId, DeletionType deletionType) {
        final List<String> resources = new ArrayList<>();
        // The schedule's path is always listed, even when no schedule in the bridge state has this
        // id; in that case it is the only path sent.
        resources.add("schedules/" + scheduleId);
        Device device = null;
        for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
            // Only the schedule with this id gives a sensor id; every other schedule yields null
            // and is skipped.
            String sensorId = schedule.getIdentifier().equals(scheduleId) ? BridgeGroupSource.getSensorId(schedule) : null;
            if (sensorId != null) {
                List<Rule> rules = new BridgeGroupSource(bridge).getRulesOf(sensorId);
                for (Rule rule : rules) {
                    resources.add("rules/" + rule.getIdentifier());
                }
                // Paths stay in this order. Schedule 5 with sensor 12 and rules 3 and 4 gives
                // "schedules/5", "rules/3", "rules/4", "sensors/12".
                resources.add("sensors/" + sensorId);
                device = findStartingDevice(sensorId, rules);
            }
        }
        // No sensor, or no rule from elsewhere sets the sensor: the delete is sent at once without
        // asking the listener.
        if (device == null) {
            send(resources);
            return;
        }
        listener.onDeviceAction(device, new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean confirmed) {
                if (confirmed) {
                    send(resources);
                } else {
                    // When the user declines, no request is sent and onDeleteStarted is never
                    // called; only the finish with false is reported.
                    listener.onDeleteFinished(false);
                }
            }
        });
    }

    /** A sensor of the bridge whose rule (not one of the wake-up's) sets the wake-up's sensor. */
    private Device findStartingDevice(String sensorId, List<Rule> ownRules) {
        List<String> ownIds = new ArrayList<>();
        for (Rule rule : ownRules) {
            ownIds.add(rule.getIdentifier());
        }
        for (Rule rule : bridge.getBridgeState().getRules()) {
            // The wake-up's own rules also set its sensor, so they are excluded. Only a rule from
            // elsewhere, such as a switch's rule, counts.
            if (ownIds.contains(rule.getIdentifier()) || !setsSensor(rule, sensorId)) {
                continue;
            }
            for (ClipCondition condition : rule.getConditions()) {
                for (Sensor sensor : bridge.getBridgeState().getSensors()) {
                    // The trailing slash keeps sensor 1 from matching an address such as
                    // "/sensors/12/state".
                    if (condition.getAddress().startsWith("/sensors/" + sensor.getIdentifier() + "/")) {
                        // The first hit wins, taken in bridge rule order, then condition order,
                        // then sensor order.
                        return sensor;
                    }
                }
            }
        }
        return null;
    }

    private static boolean setsSensor(Rule rule, String sensorId) {
        for (ClipAction action : rule.getActions()) {
            // Only an exact state address counts. For sensor 12 that is "/sensors/12/state"; an
            // action on "/sensors/12/config" does not match.
            if (action.getAddress().equals("/sensors/" + sensorId + "/state")) {
                return true;
            }
        }
        return false;
    }

    private void send(List<String> resources) {
        // Called on the caller's thread before the request is sent, unlike the result calls that
        // follow.
        listener.onDeleteStarted();
        request.send(bridge, resources, new ResultCallback<Boolean>() {
            @Override
            public void onResult(final Boolean deleted) {
                mainHandler.post(() -> {
                    if (!deleted) {
                        // The failure dialog is handed over before onDeleteFinished, so the
                        // listener has it before it unlocks or closes.
                        listener.onShowDialog(new AppEventListener(R.string.Routine_DeleteFailed));
                    }
                    listener.onDeleteFinished(deleted);
                });
            }
        });
    }

    public interface RoutineDeleteListener {
        void onDeleteFinished(boolean status);

        void onDeleteStarted();

        void onShowDialog(AppEventListener appEventListener);

        void onDeviceAction(Device device, ResultCallback<Boolean> resultCallback);
    }
}

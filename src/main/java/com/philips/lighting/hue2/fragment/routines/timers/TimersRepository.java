package com.philips.lighting.hue2.fragment.routines.timers;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's timers: its schedules whose time is a timer ("PT...") of the app's kind, started,
 * stopped and deleted on the bridge.
 */
public class TimersRepository {
    private final BridgeWrapper bridgeWrapper;

    public TimersRepository(BridgeWrapper bridgeWrapper) {
        this.bridgeWrapper = bridgeWrapper;
    }

    public List<Schedule> getTimers() {
        List<Schedule> timers = new ArrayList<>();
        for (Schedule schedule : bridgeWrapper.getBridge().getBridgeState().getSchedules()) {
            if (schedule.getLocalTime() instanceof TimerPattern && isOwnTimer(schedule)) {
                timers.add(schedule);
            }
        }
        return timers;
    }

    /**
     * A timer of the app's kind: its command acts on a group, or sets a CLIP sensor whose rules
     * do. Other timers are those of other apps.
     */
    public static boolean isOwnTimer(Schedule timer) {
        String address = timer.getCommand().path("address").asText();
        return address.matches("(/api/[^/]+)?/groups/[^/]+/action") || BridgeGroupSource.getSensorId(timer) != null;
    }

    /** Starting a timer (enabling it) makes the bridge count its time from now. */
    public void setRunning(String timerId, boolean running, BridgeResponseCallback callback) {
        bridgeWrapper.getBridge().sendChange("PUT", "/schedules/" + timerId,
                JsonMapperProvider.getJsonMapper().createObjectNode()
                        .put("status", (running ? ScheduleStatus.ENABLED : ScheduleStatus.DISABLED).getValue()),
                BridgeConnectionType.LOCAL, callback);
    }

    public void delete(String timerId, BridgeResponseCallback callback) {
        bridgeWrapper.getBridge().sendChange("DELETE", "/schedules/" + timerId, null, BridgeConnectionType.LOCAL, callback);
    }
}

package com.philips.lighting.hue2.fragment.routines.timers;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's timers: its schedules whose time is a timer ("PT..."), started, stopped and deleted
 * on the bridge.
 */
public class TimersRepository {
    private final BridgeWrapper bridgeWrapper;

    public TimersRepository(BridgeWrapper bridgeWrapper) {
        this.bridgeWrapper = bridgeWrapper;
    }

    public List<Schedule> getTimers() {
        List<Schedule> timers = new ArrayList<>();
        for (Schedule schedule : bridgeWrapper.getBridge().getBridgeState().getSchedules()) {
            if (schedule.getLocalTime() instanceof TimerPattern) {
                timers.add(schedule);
            }
        }
        return timers;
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

/*
 * Handles the start/stop button of a timer row. It finds the bridge schedule whose identifier
 * matches the row and asks the bridge, over the local connection, to flip that schedule's status.
 * When the bridge's callback arrives, it hands the caller's refresh to the main thread.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue2.fragment.routines.Routine;
import com.philips.lighting.hue2.fragment.routines.RoutineActionHandler;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Starts or stops a timer of the bridge (enables or disables its schedule); once the bridge has
 * answered, the refresh runs on the main thread.
 */
public class TimerActionHandler implements RoutineActionHandler {
    private final Bridge bridge;
    private final Runnable refresh;

    public TimerActionHandler(Bridge bridge, Runnable refresh) {
        this.bridge = bridge;
        this.refresh = refresh;
    }

    @Override
    public void onTimerToggled(Routine.TimerItem item) {
        // Every schedule with the row's identifier is updated; if none matches, no request is sent
        // and refresh is never called.
        for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
            if (schedule.getIdentifier().equals(item.getId())) {
                // The new status is the opposite of the row's, so a running item is disabled;
                // refresh runs whatever the return code or errors.
                schedule.updateStatus(item.isEnabled() ? ScheduleStatus.DISABLED : ScheduleStatus.ENABLED, BridgeConnectionType.LOCAL,
                        (b, returnCode, responses, errors) -> new BackgroundRunner().runOnMain(() -> {
                            refresh.run();
                            return Unit.INSTANCE;
                        }));
            }
        }
    }
}

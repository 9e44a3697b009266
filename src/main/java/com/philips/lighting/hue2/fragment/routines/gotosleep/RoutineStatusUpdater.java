package com.philips.lighting.hue2.fragment.routines.gotosleep;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ScheduleStatus;
import com.philips.lighting.hue2.common.callback.ResultCallback;

import kotlin.Unit;
import platform.hue.core.tasks.BackgroundRunner;

/**
 * Turns a routine on or off: the schedule its resource link holds is enabled or disabled. The
 * callback hears on the main thread whether the bridge took it.
 */
public class RoutineStatusUpdater {

    public void updateStatus(ResourceLink link, boolean enabled, ResultCallback<Boolean> callback, Bridge bridge) {
        Schedule schedule = link == null ? null : new FadeTimeOptions().getSchedule(link, bridge);
        if (schedule == null) {
            callback.onResult(false);
            return;
        }
        schedule.updateStatus(enabled ? ScheduleStatus.ENABLED : ScheduleStatus.DISABLED, BridgeConnectionType.LOCAL,
                (b, returnCode, responses, errors) -> new BackgroundRunner().runOnMain(() -> {
                    callback.onResult(errors.isEmpty());
                    return Unit.INSTANCE;
                }));
    }
}

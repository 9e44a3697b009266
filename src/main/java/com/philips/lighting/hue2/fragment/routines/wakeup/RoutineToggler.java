package com.philips.lighting.hue2.fragment.routines.wakeup;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.fragment.routines.timers.TimersRepository;

/**
 * Turns a routine's schedule on or off on the bridge; the bridge's state update shows it.
 */
public class RoutineToggler {

    public void setEnabled(BridgeWrapper bridgeWrapper, String scheduleId, boolean enabled) {
        new TimersRepository(bridgeWrapper).setRunning(scheduleId, enabled, null);
    }
}

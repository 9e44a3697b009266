package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.fragment.routines.timers.TimerNotifier;

/**
 * Asks the user whether to go on when a device of the bridge still uses what is being changed.
 */
public class DeviceActionHandler {
    private final Bridge bridge;
    private final Context context;

    public DeviceActionHandler(Bridge bridge, Context context) {
        this.bridge = bridge;
        this.context = context;
    }

    /** The result is true to go on; a device gone from the bridge, or one confirmed before, needs no asking. */
    public void handle(Device device, ResultCallback<Boolean> result, boolean confirmed) {
        if (confirmed || bridge.getBridgeState().getDevice(device.getType(), device.getIdentifier()) == null) {
            result.onResult(true);
            return;
        }
        new TimerNotifier(context).confirm(result, R.string.Routine_UsedByDevice);
    }
}

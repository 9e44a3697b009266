/*
 * changeChannel sends the bridge a configuration holding only the new channel, and the answer
 * arrives through deliver. deliver and setCallback share callback and failed under the object's
 * lock, so the result is handed over whichever of them runs first. The callback itself is always
 * called outside the lock.
 */
package com.philips.lighting.hue2.fragment.settings;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeNetworkConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * Moves the bridge's Zigbee network to another channel. The callback hears true when the bridge
 * refused or was not reached; a result that came before the callback was set reaches it then.
 */
public class ChannelChanger {
    private final Bridge bridge;
    private ResultCallback<Boolean> callback;
    private Boolean failed;

    public ChannelChanger(Bridge bridge) {
        this.bridge = bridge;
    }

    public void changeChannel(int channel) {
        BridgeConfiguration configuration = new BridgeConfiguration();
        // Only the channel is set; the other network fields stay null.
        configuration.setNetworkConfiguration(new BridgeNetworkConfiguration(null, null, null, channel));
        bridge.updateConfiguration(configuration, BridgeConnectionType.LOCAL,
                (b, returnCode, responses, errors) -> deliver(returnCode != ReturnCode.SUCCESS || !errors.isEmpty()));
    }

    public void setCallback(ResultCallback<Boolean> callback) {
        Boolean result;
        synchronized (this) {
            this.callback = callback;
            result = failed;
            // Cleared so that a stored result reaches one callback, once.
            failed = null;
        }
        if (result != null) {
            callback.onResult(result);
        }
    }

    private void deliver(boolean failed) {
        ResultCallback<Boolean> target;
        synchronized (this) {
            target = callback;
            if (target == null) {
                // With no callback yet, the result waits here; a later result replaces an earlier
                // one.
                this.failed = failed;
            }
        }
        if (target != null) {
            target.onResult(failed);
        }
    }
}

package com.philips.lighting.hue2.navigation.tracking;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Checks the connection to the current bridge and connects it again when it was lost.
 */
public final class BridgeConnectionChecker {

    /** True when the current bridge is connected or connecting; false when there is none. */
    public boolean check() {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge == null) {
            return false;
        }
        BridgeConnection connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL);
        if (connection.getState() == ConnectionState.DISCONNECTED) {
            connection.connect();
        }
        return true;
    }
}

package com.philips.lighting.hue2.adk.utils;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/** What the app may do with a bridge as it is reached now. */
public class BridgeUtils {
    /** Lights are deleted over the bridge's local connection, so only while that is up. */
    public boolean canDeleteLight(Bridge bridge) {
        BridgeConnection connection = bridge != null ? bridge.getBridgeConnection(BridgeConnectionType.LOCAL) : null;
        return connection != null && connection.isConnected();
    }
}

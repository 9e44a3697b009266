/*
 * True only when the bridge is non-null and has a local connection that reports itself connected.
 * A null bridge, a missing local connection or a disconnected one all give false.
 */
package com.philips.lighting.hue2.domain.util;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/** Whether a bridge can be talked to now. */
public class BridgeStatus {
    public boolean isConnected(Bridge bridge) {
        BridgeConnection connection = bridge != null ? bridge.getBridgeConnection(BridgeConnectionType.LOCAL) : null;
        return connection != null && connection.isConnected();
    }
}

package com.philips.lighting.hue2.bridgeapi.remote;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/** The bridge's remote side: logged in remotely when the bridge has an authenticated remote connection. */
public class RemoteConnectionHelper {

    public boolean isLoggedInRemotely(Bridge bridge) {
        BridgeConnection remote = bridge != null ? bridge.getBridgeConnection(BridgeConnectionType.REMOTE) : null;
        return remote != null && remote.isAuthenticated();
    }
}

package com.philips.lighting.hue2.bridge.tools;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;

/**
 * Changes made to a bridge's own configuration.
 */
public class BridgeConnector {

    /** Sends the bridge its new name (PUT /config); the callback, which may be null, hears how it went. */
    public void renameBridge(Bridge bridge, String name, BridgeResponseCallback callback) {
        BridgeConfiguration configuration = new BridgeConfiguration();
        configuration.setName(name);
        bridge.updateConfiguration(configuration, BridgeConnectionType.LOCAL_REMOTE, callback);
    }
}

package com.philips.lighting.hue2.common;

import com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback;

/** Hears the connection to the current bridge get lost and come back. */
public interface ConnectionListener extends BridgeConnectionCallback {
    void onConnectionLost();

    void onConnectionRestored();
}

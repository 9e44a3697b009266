package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;

/**
 * Told when a connection changes state and when connecting or authenticating fails. Called on
 * the bridge's worker thread.
 */
public abstract class BridgeConnectionCallback {

    public abstract void onConnectionStateChanged(BridgeConnection connection, ConnectionState state);

    public abstract void onConnectionError(BridgeConnection connection, List<HueError> errors);
}

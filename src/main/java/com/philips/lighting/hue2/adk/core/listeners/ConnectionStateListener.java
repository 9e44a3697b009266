package com.philips.lighting.hue2.adk.core.listeners;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.model.connection.ConnectionState;

/** Told of each connection change of the current bridge. */
public interface ConnectionStateListener {
    void onConnectionStateChanged(Bridge bridge, BridgeConnectionType connectionType, ConnectionState connectionState);
}

package com.philips.lighting.hue2.bridgeapi.connection.listener;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;

/** Told of each event on a connection (local or remote) to the current bridge. */
public interface BridgeConnectionListener {
    void connectionEventFromBridge(Bridge bridge, BridgeConnectionType connectionType, BridgeConnectionEvent connectionEvent);
}

package com.philips.lighting.hue2.bridge.connection.callback;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.bridge.events.ConnectionEvent;

/** Told what each change of a connection to the current bridge means (see {@link ConnectionEvent}). */
public interface BridgeConnectionCallback {
    void onConnectionEvent(Bridge bridge, BridgeConnectionType type, ConnectionEvent event);
}

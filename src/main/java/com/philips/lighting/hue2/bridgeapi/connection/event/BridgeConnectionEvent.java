package com.philips.lighting.hue2.bridgeapi.connection.event;

import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;

/** What happened on a connection to a bridge: the state the connection went into. */
public enum BridgeConnectionEvent {
    DISCONNECTED,
    CONNECTING,
    AUTHENTICATING,
    WAITING_FOR_AUTHENTICATION,
    CONNECTED;

    public boolean isConnected() {
        return this == CONNECTED;
    }

    public static BridgeConnectionEvent of(ConnectionState state) {
        return valueOf(state.name());
    }
}

package com.philips.lighting.hue2.model.connection;

/**
 * How the app is connected to its bridge, from the states of the bridge's local and remote
 * connections.
 */
public enum ConnectionState2 {
    CONNECTED_BOTH,
    CONNECTED_LOCALLY,
    CONNECTED_REMOTELY,
    CONNECTING,
    WAITING_FOR_AUTH,
    NOT_CONNECTED;

    public boolean isConnected() {
        return this == CONNECTED_BOTH || this == CONNECTED_LOCALLY || this == CONNECTED_REMOTELY;
    }
}

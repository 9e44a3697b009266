package com.philips.lighting.hue2.model.connection;

/** A step of the connection to the current bridge, as the screens are told of it. */
public enum ConnectionState {
    CONNECTED,
    DISCONNECTED,
    NOT_AUTHENTICATED,
    RECOVERY,
    COULD_NOT_CONNECT,
    CONNECTION_LOST,
    CONNECTION_RESTORED
}

package com.philips.lighting.hue.sdk.wrapper.connection;

/**
 * Where a bridge connection stands: CONNECTING while the bridge is first reached, AUTHENTICATING
 * while a user name is asked for, WAITING_FOR_AUTHENTICATION until the link button is pressed.
 */
public enum ConnectionState {
    DISCONNECTED,
    CONNECTING,
    AUTHENTICATING,
    WAITING_FOR_AUTHENTICATION,
    CONNECTED
}

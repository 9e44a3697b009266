package com.philips.lighting.hue2.common.bridge.events;

import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;

/**
 * What a change of a bridge connection's state means to a screen: connected for the first time or
 * again, lost, never made, or being made again after a loss.
 */
public enum ConnectionEvent {
    CONNECTED,
    AUTHENTICATED,
    CONNECTION_LOST,
    CONNECTION_RESTORED,
    COULD_NOT_CONNECT,
    RECOVERY;

    /** The event of a connection going from one state into the next; null when it is none of these. */
    public static ConnectionEvent of(BridgeConnectionEvent previous, BridgeConnectionEvent current) {
        switch (current) {
            case CONNECTED:
                if (previous == BridgeConnectionEvent.AUTHENTICATING || previous == BridgeConnectionEvent.WAITING_FOR_AUTHENTICATION) {
                    return AUTHENTICATED;
                }
                return previous == BridgeConnectionEvent.DISCONNECTED ? CONNECTION_RESTORED : CONNECTED;
            case DISCONNECTED:
                if (previous == BridgeConnectionEvent.CONNECTED) {
                    return CONNECTION_LOST;
                }
                return previous == null || previous == BridgeConnectionEvent.DISCONNECTED ? null : COULD_NOT_CONNECT;
            case CONNECTING:
                return previous == BridgeConnectionEvent.DISCONNECTED ? RECOVERY : null;
            default:
                return null;
        }
    }
}

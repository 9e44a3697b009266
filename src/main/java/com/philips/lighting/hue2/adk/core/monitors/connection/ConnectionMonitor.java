/*
 * Wraps each listener in its own SDK connection callback, registers that with BridgeEvents, and
 * keeps the pairing so removeListener can unregister that exact callback. Each wrapper turns SDK
 * states into the app's ConnectionState and holds its own wasConnected flag, which decides how a
 * connection error is reported.
 */
package com.philips.lighting.hue2.adk.core.monitors.connection;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.adk.core.listeners.ConnectionStateListener;
import com.philips.lighting.hue2.bridge.BridgeEvents;
import com.philips.lighting.hue2.model.connection.ConnectionState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells its listeners of the current bridge's connection: made, ended, waiting for the link
 * button (not authenticated), and failed (could not connect) or, after having been connected,
 * lost.
 * Another thing than bridgeapi.sdk.monitor.ConnectionMonitor (analytics of the connection).
 */
public class ConnectionMonitor {
    private final BridgeEvents bridgeEvents;
    /**
     * Keyed by listener, because removeListener needs the callback object that was registered for
     * it.
     */
    private final Map<ConnectionStateListener, BridgeConnectionCallback> callbacks = new HashMap<>();

    public ConnectionMonitor(BridgeEvents bridgeEvents) {
        this.bridgeEvents = bridgeEvents;
    }

    public void addListener(final ConnectionStateListener listener) {
        BridgeConnectionCallback callback = new BridgeConnectionCallback() {
            // Set on the first CONNECTED and never cleared, so a later disconnect does not reset
            // it.
            private boolean wasConnected;

            @Override
            public void onConnectionStateChanged(BridgeConnection connection,
                    com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState state) {
                switch (state) {
                    case CONNECTED:
                        wasConnected = true;
                        tell(connection, ConnectionState.CONNECTED);
                        break;
                    case DISCONNECTED:
                        tell(connection, ConnectionState.DISCONNECTED);
                        break;
                    case WAITING_FOR_AUTHENTICATION:
                        tell(connection, ConnectionState.NOT_AUTHENTICATED);
                        break;
                    // Any other SDK state is ignored, and the listener hears nothing.
                    default:
                        break;
                }
            }

            @Override
            public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
                // Example: an error before any CONNECTED reports COULD_NOT_CONNECT; after one,
                // even past a DISCONNECTED, it reports CONNECTION_LOST.
                tell(connection, wasConnected ? ConnectionState.CONNECTION_LOST : ConnectionState.COULD_NOT_CONNECT);
            }

            private void tell(BridgeConnection connection, ConnectionState state) {
                // The bridge and connection type come from the connection that raised the event.
                listener.onConnectionStateChanged(connection.getBridge(), connection.getConnectionType(), state);
            }
        };
        callbacks.put(listener, callback);
        bridgeEvents.register(callback);
    }

    public void removeListener(ConnectionStateListener listener) {
        BridgeConnectionCallback callback = callbacks.remove(listener);
        // Null when the listener was never added or was already removed, so there is nothing to
        // unregister.
        if (callback != null) {
            bridgeEvents.unregister(callback);
        }
    }
}

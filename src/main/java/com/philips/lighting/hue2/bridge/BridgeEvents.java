/*
 * stateCallback and connectionCallback are the entry points, and each fans out what it receives to
 * lists of listeners. State updates reach the raw callbacks at once and the screen listeners
 * later, on the main thread. A connection change is recorded as the last connection and state
 * under this object's lock. It then goes unchanged to the raw connection listeners, and as a
 * BridgeConnectionEvent to the event listeners.
 */
package com.philips.lighting.hue2.bridge;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeStateUpdatedEvent;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;
import com.philips.lighting.hue2.bridgeapi.connection.listener.BridgeConnectionListener;
import com.philips.lighting.hue2.common.bridge.events.ConnectionEvent;

import java.util.List;

import core.lib.common.bridge.BridgeEventListener;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes the current bridge's connection changes and state updates on to the app's listeners. A
 * connection listener added late is told the last connection state at once, so it does not miss
 * a connection made before it was added.
 */
public final class BridgeEvents {
    /**
     * Copy-on-write lists iterate over a snapshot, so a listener that adds or removes itself
     * during a notification does not disturb the loop in progress.
     */
    private final List<BridgeStateUpdatedCallback> stateListeners = new CopyOnWriteArrayList<>();
    private final List<BridgeEventListener> eventListeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<BridgeConnectionCallback> connectionListeners = new CopyOnWriteArrayList<>();
    private final List<BridgeConnectionListener> connectionEventListeners = new CopyOnWriteArrayList<>();
    /**
     * Written and read only under this object's lock, so register always reads a matching pair.
     */
    private BridgeConnection lastConnection;
    private ConnectionState lastState;

    final BridgeStateUpdatedCallback stateCallback = new BridgeStateUpdatedCallback() {
        @Override
        public void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event) {
            // The raw callbacks run on the thread that delivered the update, before the posted
            // main-thread pass.
            for (BridgeStateUpdatedCallback listener : stateListeners) {
                listener.onBridgeStateUpdated(bridge, event);
            }
            // The screens' listeners touch their views: they hear of the update on the main thread.
            mainThread.post(() -> {
                for (BridgeEventListener listener : eventListeners) {
                    listener.onBridgeStateUpdated(bridge, event);
                }
            });
        }
    };

    final BridgeConnectionCallback connectionCallback = new BridgeConnectionCallback() {
        @Override
        public void onConnectionStateChanged(BridgeConnection connection, ConnectionState state) {
            // The change is recorded before anyone is notified. A listener registering at the same
            // time then either gets this change as its replay or is already in the list, and may
            // get it both ways.
            synchronized (BridgeEvents.this) {
                lastConnection = connection;
                lastState = state;
            }
            for (BridgeConnectionCallback listener : connectionListeners) {
                listener.onConnectionStateChanged(connection, state);
            }
            for (BridgeConnectionListener listener : connectionEventListeners) {
                listener.connectionEventFromBridge(connection.getBridge(), connection.getConnectionType(),
                        BridgeConnectionEvent.of(state));
            }
        }

        @Override
        public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
            for (BridgeConnectionCallback listener : connectionListeners) {
                listener.onConnectionError(connection, errors);
            }
        }
    };

    /** The screens' listeners of the bridge's state updates; they add and remove themselves. */
    public List<BridgeEventListener> getStateListeners() {
        // This returns the main-thread list (eventListeners), not stateListeners, and callers add
        // to and remove from it directly.
        return eventListeners;
    }

    public void addListener(BridgeStateUpdatedCallback listener) {
        stateListeners.add(listener);
    }

    public void addListener(BridgeConnectionCallback listener) {
        register(listener);
    }

    public void register(BridgeConnectionCallback listener) {
        BridgeConnection connection;
        ConnectionState state;
        // Adding the listener and reading the last state happen in one locked block, so no
        // recorded change slips between them. The replay runs outside the lock, on the caller's
        // thread, and only once some change has been recorded.
        synchronized (this) {
            connectionListeners.add(listener);
            connection = lastConnection;
            state = lastState;
        }
        if (connection != null) {
            listener.onConnectionStateChanged(connection, state);
        }
    }

    public void unregister(BridgeConnectionCallback listener) {
        connectionListeners.remove(listener);
    }

    public void addConnectionListener(BridgeConnectionListener listener) {
        connectionEventListeners.add(listener);
    }

    public void removeConnectionListener(BridgeConnectionListener listener) {
        connectionEventListeners.remove(listener);
    }

    /** The callback hears what each change of the connection means, from the next change on. */
    public void addConnectionCallback(com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback callback) {
        // Each call wraps the callback anew. Adding the same callback twice makes two equal
        // translators, so it hears each event twice, and one removal drops only one of them.
        addConnectionListener(new ConnectionEventTranslator(callback));
    }

    public void removeConnectionCallback(com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback callback) {
        // A fresh translator finds the one added earlier because equals compares the wrapped
        // callbacks, and the list removes the first match.
        connectionEventListeners.remove(new ConnectionEventTranslator(callback));
    }

    /** Turns a connection's states into the events they make, for one callback. */
    private static final class ConnectionEventTranslator implements BridgeConnectionListener {
        private final com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback callback;
        /**
         * Starts null and is updated on every state, even one that yields no event, so each state
         * becomes the reference point for the next.
         */
        private BridgeConnectionEvent previous;

        ConnectionEventTranslator(com.philips.lighting.hue2.bridge.connection.callback.BridgeConnectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void connectionEventFromBridge(Bridge bridge, BridgeConnectionType connectionType, BridgeConnectionEvent connectionEvent) {
            ConnectionEvent event = ConnectionEvent.of(previous, connectionEvent);
            previous = connectionEvent;
            // A null from ConnectionEvent.of means the pair makes no event, and nothing is sent.
            if (event != null) {
                callback.onConnectionEvent(bridge, connectionType, event);
            }
        }

        @Override
        public boolean equals(Object other) {
            // Uses the callback's identity, not its equals, so translators match only when they
            // wrap the very same object, which agrees with the identity hash below.
            return other instanceof ConnectionEventTranslator && ((ConnectionEventTranslator) other).callback == callback;
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(callback);
        }
    }
}

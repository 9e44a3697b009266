/*
 * Base for bridge connections: keeps the bridge, the connection state and the authenticated flag,
 * and tells registered callbacks of each state change, while subclasses supply connecting, the
 * heartbeat and the REST requests. LocalBridgeConnection calls setState from its worker thread.
 */
package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A way to reach a bridge, with its state, and raw requests to the bridge's REST API.
 */
public abstract class BridgeConnection {
    private final Bridge bridge;
    /**
     * Starts DISCONNECTED; volatile so readers on other threads see the latest state.
     */
    private volatile ConnectionState state = ConnectionState.DISCONNECTED;
    private volatile boolean authenticated;
    /**
     * Copy-on-write so callbacks can be added or removed while setState or a subclass iterates
     * over them.
     */
    protected final List<BridgeConnectionCallback> connectionCallbacks =
            new CopyOnWriteArrayList<BridgeConnectionCallback>();

    protected BridgeConnection(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public ConnectionState getState() {
        return state;
    }

    /**
     * The state is stored before callbacks run, so getState inside a callback already returns the
     * new value; callbacks are told even when the state did not change.
     */
    protected void setState(ConnectionState newState) {
        state = newState;
        for (BridgeConnectionCallback callback : connectionCallbacks) {
            callback.onConnectionStateChanged(this, newState);
        }
    }

    public boolean isConnected() {
        return state == ConnectionState.CONNECTED;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    /**
     * Kept apart from the state; LocalBridgeConnection.fail clears it only on an unauthorized-user
     * error.
     */
    protected void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public void addConnectionCallback(BridgeConnectionCallback callback) {
        connectionCallbacks.add(callback);
    }

    public void removeConnectionCallback(BridgeConnectionCallback callback) {
        connectionCallbacks.remove(callback);
    }

    public abstract BridgeConnectionType getConnectionType();

    public abstract Object getConnectionOptions();

    public abstract HeartbeatManager getHeartbeatManager();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void doGet(String resourcePath, RequestCallback callback);

    public abstract void doPost(String resourcePath, String body, RequestCallback callback);

    public abstract void doPut(String resourcePath, String body, RequestCallback callback);

    public abstract void doDelete(String resourcePath, RequestCallback callback);
}

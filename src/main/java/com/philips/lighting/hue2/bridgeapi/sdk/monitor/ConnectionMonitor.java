/*
 * Turns connection state changes into analytics events, "bridge_connected" or
 * "bridge_disconnected", with the current bridge's model id appended when it is known. In-between
 * states are ignored, and only real changes between connected and not connected are reported. A
 * first state of disconnected is remembered but not reported.
 */
package com.philips.lighting.hue2.bridgeapi.sdk.monitor;

import androidx.lifecycle.Observer;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * Reports to analytics when the connection to the current bridge is made and when it is lost;
 * repeated states are reported once.
 * Another thing than adk.core.monitors.connection.ConnectionMonitor (the screens' connection listeners).
 */
public final class ConnectionMonitor implements Observer<ConnectionState2> {
    private final Analytics analytics;
    private final BridgeManager bridgeManager;
    /**
     * Null until the first settled state arrives; after that it holds the last state that was
     * handled.
     */
    private Boolean connected;

    public ConnectionMonitor(Analytics analytics, BridgeManager bridgeManager) {
        this.analytics = analytics;
        this.bridgeManager = bridgeManager;
    }

    @Override
    public void onChanged(ConnectionState2 state) {
        // Connecting and waiting for authentication are steps along the way, so they neither count
        // as a connection made nor as one lost.
        if (state == null || state == ConnectionState2.CONNECTING || state == ConnectionState2.WAITING_FOR_AUTH) {
            return;
        }
        boolean nowConnected = state.isConnected();
        // A repeat of the last state sends nothing, so a run of DISCONNECTED states is reported
        // once at most.
        if (connected != null && connected == nowConnected) {
            return;
        }
        boolean firstState = connected == null;
        connected = nowConnected;
        // An app that starts without a connection logs no disconnect; a first state of connected
        // is reported.
        if (firstState && !nowConnected) {
            return;
        }
        Bridge bridge = bridgeManager.getCurrentBridge();
        String model = bridge != null ? bridge.getBridgeConfiguration().getModelIdentifier() : null;
        // For example, a model id of "M1" gives "bridge_connected_M1"; with no bridge or no model
        // the name has no suffix.
        analytics.trackEvent((nowConnected ? "bridge_connected" : "bridge_disconnected") + (model != null ? "_" + model : ""));
    }
}

/*
 * Turns every connection event for any bridge into a refresh of the known bridges' list, run later
 * on the main thread whatever thread the event came in on.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.bridgeapi.connection.event.BridgeConnectionEvent;
import com.philips.lighting.hue2.bridgeapi.connection.listener.BridgeConnectionListener;

/** The known bridges' list shows each change of the connection to the current bridge. */
final class ConnectivityObserver implements BridgeConnectionListener {
    private final KnownBridgesFragment fragment;
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    ConnectivityObserver(KnownBridgesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void connectionEventFromBridge(Bridge bridge, BridgeConnectionType connectionType, BridgeConnectionEvent connectionEvent) {
        // Bridge, type and event are ignored, so each event queues one more refresh; it is posted
        // because Android views are only touched on the main thread.
        mainThread.post(fragment::refreshBridges);
    }
}

package com.philips.lighting.hue2.common;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.bridge.events.ConnectionEvent;

/**
 * A connection listener that hears the loss and the return of the connection on the main thread;
 * it does nothing by itself.
 */
public class SimpleConnectionListener implements ConnectionListener {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    @Override
    public void onConnectionEvent(Bridge bridge, BridgeConnectionType type, ConnectionEvent event) {
        if (event == ConnectionEvent.CONNECTION_LOST) {
            mainThread.post(this::onConnectionLost);
        } else if (event == ConnectionEvent.CONNECTION_RESTORED) {
            mainThread.post(this::onConnectionRestored);
        }
    }

    @Override
    public void onConnectionLost() {
    }

    @Override
    public void onConnectionRestored() {
    }
}

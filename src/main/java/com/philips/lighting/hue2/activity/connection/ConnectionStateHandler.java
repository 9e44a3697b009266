package com.philips.lighting.hue2.activity.connection;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.sdkwrapper.bridgeconnectivity.ConnectionStateProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The main screen's reaction to the connection state: the content is dimmed while the app waits
 * for the bridge to grant access, and shown normally again once connected.
 */
public final class ConnectionStateHandler implements Function2<Object, ConnectionState2, Unit> {
    private final MainActivity activity;
    private final ConnectionStateProvider provider;

    public ConnectionStateHandler(MainActivity activity, ConnectionStateProvider provider) {
        this.activity = activity;
        this.provider = provider;
    }

    @Override
    public Unit invoke(Object host, ConnectionState2 state) {
        if (state == ConnectionState2.WAITING_FOR_AUTH) {
            activity.setContentOverlayVisible(true);
        } else if (state != null && state.isConnected() && activity.isContentOverlayVisible()) {
            activity.setContentOverlay(false);
        }
        return Unit.INSTANCE;
    }
}

package com.philips.lighting.hue2.util;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.model.connection.ConnectionState2;
import com.philips.lighting.hue2.preferences.AppPreferences;

/**
 * Remembers a bridge as the one the app was last connected to as soon as its connection is made,
 * so that the next start connects to it again.
 */
public final class BridgeConnectionListener implements Observer<ConnectionState2> {
    private final AppPreferences preferences;
    private final Bridge bridge;

    public BridgeConnectionListener(AppPreferences preferences, Bridge bridge, LiveData<ConnectionState2> connectionState) {
        this.preferences = preferences;
        this.bridge = bridge;
        connectionState.observeForever(this);
    }

    @Override
    public void onChanged(ConnectionState2 state) {
        if (state != null && state.isConnected() && bridge.getIdentifier() != null) {
            preferences.setLastConnectedBridgeId(bridge.getIdentifier());
        }
    }
}

package com.philips.lighting.hue2.bridge.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * Receives the local broadcast "CURRENT_BRIDGE_CONNECTION_STATE_CHANGED" and hands on the new
 * state, carried as the extra {@link #EXTRA_CONNECTION_STATE} (the state's name).
 */
public abstract class ConnectionStateReceiver extends BroadcastReceiver {
    public static final String EXTRA_CONNECTION_STATE = "CONNECTION_STATE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String state = intent.getStringExtra(EXTRA_CONNECTION_STATE);
        if (state != null) {
            onConnectionStateChanged(ConnectionState2.valueOf(state));
        }
    }

    protected abstract void onConnectionStateChanged(ConnectionState2 connectionState);
}

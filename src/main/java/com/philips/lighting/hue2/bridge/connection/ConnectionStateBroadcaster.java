package com.philips.lighting.hue2.bridge.connection;

import android.content.Context;
import android.content.Intent;

import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * Sends each connection state of the current bridge as the local broadcast that the screens'
 * ConnectionStateReceivers listen to.
 */
public final class ConnectionStateBroadcaster implements Observer<ConnectionState2> {
    private final Context context;

    public ConnectionStateBroadcaster(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void onChanged(ConnectionState2 state) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("CURRENT_BRIDGE_CONNECTION_STATE_CHANGED")
                .putExtra(ConnectionStateReceiver.EXTRA_CONNECTION_STATE, state.name()));
    }
}

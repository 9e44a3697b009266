/*
 * Maps a connection state to its label text; any bridge other than the current one reads as not
 * connected, whatever its state.
 */
package com.philips.lighting.hue2.view.formatters.connection;

import android.content.Context;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * How a bridge is connected, as a label: only the app's current bridge can be connected.
 */
public final class ConnectionLabelFormatter {
    private ConnectionLabelFormatter() {
    }

    public static String getLabel(Context context, ConnectionState2 state, boolean currentBridge) {
        if (!currentBridge) {
            return context.getString(R.string.ConnectionState_NotConnected);
        }
        switch (state) {
            // Only a remote-only connection gets the remote label; a local connection, alone or
            // together with a remote one, reads as connected.
            case CONNECTED_REMOTELY:
                return context.getString(R.string.ConnectionState_RemoteConnected);
            case CONNECTED_BOTH:
            case CONNECTED_LOCALLY:
                return context.getString(R.string.ConnectionState_Connected);
            case CONNECTING:
                return context.getString(R.string.ConnectionState_Connecting);
            // Any state not listed above falls back to not connected.
            default:
                return context.getString(R.string.ConnectionState_NotConnected);
        }
    }
}

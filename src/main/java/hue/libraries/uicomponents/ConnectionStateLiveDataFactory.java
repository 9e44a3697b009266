/*
 * Supplies the connection-state LiveData of a new bridge connectivity monitor built for the held
 * context; RoundedButton wraps an instance in a lazy value, so each button builds one monitor.
 */
package hue.libraries.uicomponents;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectivityMonitor;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ConnectionStateLiveDataFactory extends Lambda<LiveData<ConnectionState2>> implements Function0<LiveData<ConnectionState2>> {
    final Context context;

    @Override
    public final LiveData<ConnectionState2> invoke() {
        return new BridgeConnectivityMonitor(this.context).getConnectionState();
    }

    ConnectionStateLiveDataFactory(Context context) {
        // Arity 0 matches the no-argument invoke of Function0.
        super(0);
        this.context = context;
    }
}

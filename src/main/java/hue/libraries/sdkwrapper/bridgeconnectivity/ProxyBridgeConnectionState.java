package hue.libraries.sdkwrapper.bridgeconnectivity;

import android.content.Context;

import androidx.lifecycle.LiveData;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * The connection to the current bridge as the application holds it, for a screen that has only
 * its context.
 */
public final class ProxyBridgeConnectionState {
    private final BridgeConnectivity connectivity;

    public ProxyBridgeConnectionState(Context context) {
        this.connectivity = (BridgeConnectivity) context.getApplicationContext();
    }

    public LiveData<ConnectionState2> getConnectionStateLiveData() {
        return connectivity.getConnectionStateLiveData();
    }

    public LiveData<ConnectionState2> getBridgeConnectionState() {
        return getConnectionStateLiveData();
    }
}

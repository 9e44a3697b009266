package hue.libraries.sdkwrapper.bridgeconnectivity;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * The connection state for a view: the application's, when the application keeps a bridge
 * connection; otherwise there is no bridge to be connected to.
 */
public final class BridgeConnectivityMonitor {
    private final Context context;

    public BridgeConnectivityMonitor(Context context) {
        this.context = context;
    }

    public LiveData<ConnectionState2> getConnectionState() {
        Context application = context.getApplicationContext();
        if (application instanceof BridgeConnectivity) {
            return ((BridgeConnectivity) application).getConnectionStateLiveData();
        }
        return new MutableLiveData<>(ConnectionState2.NOT_CONNECTED);
    }
}

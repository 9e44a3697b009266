package hue.libraries.sdkwrapper.bridgeconnectivity;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.model.connection.ConnectionState2;

/**
 * The connection state for a view: the application's, when the application keeps a bridge
 * connection; otherwise there is no bridge to be connected to. Its value is the bridge's current
 * state from the start, and follows the state while observed.
 */
public final class BridgeConnectivityMonitor {
    private final Context context;

    public BridgeConnectivityMonitor(Context context) {
        this.context = context;
    }

    public LiveData<ConnectionState2> getConnectionState() {
        Context application = context.getApplicationContext();
        if (application instanceof HuePlayApplication) {
            HuePlayApplication app = (HuePlayApplication) application;
            MediatorLiveData<ConnectionState2> state = new MediatorLiveData<>();
            state.setValue(app.getBridgeComponent().getConnectionState());
            state.addSource(app.getConnectionStateLiveData(), state::setValue);
            return state;
        }
        return new MutableLiveData<>(ConnectionState2.NOT_CONNECTED);
    }
}

package hue.libraries.sdkwrapper.bridgeconnectivity;

import androidx.lifecycle.LiveData;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import io.reactivex.Observable;

/**
 * The connection to the current bridge as the application offers it to its screens and views.
 */
public interface BridgeConnectivity {
    Observable<ConnectionState2> observeConnectionState();

    LiveData<ConnectionState2> getConnectionStateLiveData();

    void connect();

    void disconnect();

    void reconnect();
}

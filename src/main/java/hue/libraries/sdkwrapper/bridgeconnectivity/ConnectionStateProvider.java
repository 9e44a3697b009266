package hue.libraries.sdkwrapper.bridgeconnectivity;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

import io.reactivex.Observable;

/**
 * Something that can tell how the app is connected to its bridge, now and from now on.
 */
public interface ConnectionStateProvider {
    Observable<ConnectionState2> getConnectionStateObservable();
}

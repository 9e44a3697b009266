package hue.libraries.sdkwrapper.bridgeconnectivity;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/** Something that tells the current connection state of the app's bridge. */
public interface ConnectionStateSource {
    ConnectionState2 getConnectionState();
}

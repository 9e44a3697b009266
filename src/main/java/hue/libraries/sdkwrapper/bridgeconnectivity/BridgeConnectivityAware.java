package hue.libraries.sdkwrapper.bridgeconnectivity;

import com.philips.lighting.hue2.model.connection.ConnectionState2;

/** Something that can tell the current bridge's connection state. */
public interface BridgeConnectivityAware {
    ConnectionState2 getBridgeConnectionState();
}

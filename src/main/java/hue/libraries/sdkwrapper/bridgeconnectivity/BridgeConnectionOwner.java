package hue.libraries.sdkwrapper.bridgeconnectivity;

/**
 * The application that BridgeConnectionService works for: told when the service is bound and
 * unbound, and when Wi-Fi is connected again (to reconnect to its bridge).
 */
public interface BridgeConnectionOwner {

    void onBridgeServiceBound();

    void onBridgeServiceUnbound();

    void onWifiConnected();
}

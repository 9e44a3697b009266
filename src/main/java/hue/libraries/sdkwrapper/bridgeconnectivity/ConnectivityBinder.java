package hue.libraries.sdkwrapper.bridgeconnectivity;

/**
 * What a client of ConnectivityService gets on binding: the service as the one that connects to
 * the homes and as their owner.
 */
public interface ConnectivityBinder {
    BridgeConnectivityListener getConnectivityService();

    BridgeConnectivityService getService();
}

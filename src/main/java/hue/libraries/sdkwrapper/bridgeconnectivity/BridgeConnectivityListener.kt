package hue.libraries.sdkwrapper.bridgeconnectivity

/**
 * Connecting to the homes a ConnectivityService keeps, and forgetting them.
 */
interface BridgeConnectivityListener {
    /** Brings the last active home online again; returns when that has finished. */
    suspend fun connect()

    suspend fun resetADK()

    suspend fun resetPersistence()
}

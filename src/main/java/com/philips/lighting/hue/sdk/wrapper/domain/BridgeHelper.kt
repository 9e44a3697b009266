package com.philips.lighting.hue.sdk.wrapper.domain

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions

class BridgeHelper {

    fun getBridgeIpAddress(bridge: Bridge): String {
        val ipAddress = bridge.bridgeConfiguration.networkConfiguration.ipAddress

        // Without a configured address, fall back to the IP of the local connection
        return when {
            ipAddress.isNullOrEmpty() -> getIpAddressFromLocalConnection(bridge)
            else -> ipAddress
        }
    }

    /**
     * Assumes a local connection exists and that its options are LocalBridgeConnectionOptions.
     * Otherwise the cast fails.
     */
    private fun getIpAddressFromLocalConnection(bridge: Bridge): String {
        val connection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL)
        return (connection.connectionOptions as LocalBridgeConnectionOptions).connectionIp
    }

    /** The bridge's local connection is up and its user name was accepted. */
    fun isBridgeConnected(bridge: Bridge?): Boolean {
        val connection = bridge?.getBridgeConnection(BridgeConnectionType.LOCAL) ?: return false
        return connection.isConnected && connection.isAuthenticated
    }

    /** The bridge answers on its local connection. */
    fun isBridgeReachable(bridge: Bridge?): Boolean =
        bridge?.getBridgeConnection(BridgeConnectionType.LOCAL)?.isConnected ?: false
}

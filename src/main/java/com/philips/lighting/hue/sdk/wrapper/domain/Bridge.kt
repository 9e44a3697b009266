/*
 * Derives a bridge's icon, IP address, preferred connection and a combined connection state from
 * its LOCAL and REMOTE connections, plus null-tolerant helpers for login and HTTPS checks.
 * connectionState merges both connections' connected, authenticated and pending states into one
 * BridgeConnectionState, and isLoggedIn builds on that result. Helper objects are created anew on
 * every property access.
 */
package com.philips.lighting.hue.sdk.wrapper.domain

import androidx.annotation.DrawableRes
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionProtocol
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions
import com.philips.lighting.hue2.domain.connection.BridgeConnectionState
import hue.libraries.sdkwrapper.R

val Bridge.icon: Int @DrawableRes get() = if (isV2Bridge) R.drawable.devices_bridges_v2 else R.drawable.devices_bridges_v1

val Bridge.isV2Bridge: Boolean get() = BridgeVersionHelper().isV2Bridge(this)

/**
 * BridgeHelper uses the configured network address and falls back to the local connection's IP
 * when that address is null or empty.
 */
val Bridge.ipAddress: String get() = BridgeHelper().getBridgeIpAddress(this)

/**
 * The local connection is used without a null check, while the remote one is checked with a safe
 * call. The local connection is also returned when neither connection is both connected and
 * authenticated.
 */
val Bridge.bestConnection: BridgeConnection
    get() {
        val localConnection = getBridgeConnection(BridgeConnectionType.LOCAL)
        val remoteConnection = getBridgeConnection(BridgeConnectionType.REMOTE)

        return when {
            localConnection.isConnected && localConnection.isAuthenticated -> localConnection
            remoteConnection?.isConnected == true && remoteConnection.isAuthenticated -> remoteConnection
            else -> localConnection
        }
    }


/**
 * A null bridge yields an empty string rather than a hash.
 */
fun getHashedBridgeIdentifier(bridge: Bridge?): String = bridge?.let { BridgeIdHasher().hash(it.identifier) } ?: ""

/**
 * Precedence is both connections up, then local only, then remote only; a connection counts as up
 * only when it is connected and authenticated.
 */
val Bridge.connectionState: BridgeConnectionState
    get() {
        val localConnection = getBridgeConnection(BridgeConnectionType.LOCAL)
        val cloudConnection = getBridgeConnection(BridgeConnectionType.REMOTE)

        val isLocalConnected = localConnection != null && localConnection.isConnected && localConnection.isAuthenticated
        val isCloudConnected = cloudConnection != null && cloudConnection.isConnected && cloudConnection.isAuthenticated
        val isWaitingForAuthentication = localConnection != null && localConnection.state == ConnectionState.WAITING_FOR_AUTHENTICATION

        return when {
            isLocalConnected && isCloudConnected -> BridgeConnectionState.CONNECTED_BOTH
            isLocalConnected -> BridgeConnectionState.CONNECTED_LOCALLY
            isCloudConnected -> BridgeConnectionState.CONNECTED_REMOTELY
            // Example: local is CONNECTING and remote is null, so this branch fails and the result
            // is CONNECTING. With neither connection connecting or authenticating, a local
            // WAITING_FOR_AUTHENTICATION state gives WAITING_FOR_AUTH, and anything else gives
            // NOT_CONNECTED.
            !isConnectionConnecting(localConnection) && !isConnectionConnecting(cloudConnection)
                && !isConnectionAuthenticating(localConnection) && !isConnectionAuthenticating(cloudConnection) ->
              if(isWaitingForAuthentication) BridgeConnectionState.WAITING_FOR_AUTH else BridgeConnectionState.NOT_CONNECTED
            else -> BridgeConnectionState.CONNECTING
        }
    }

/**
 * A null bridge is never logged in; otherwise the answer depends on which states isConnected
 * accepts.
 */
fun isLoggedIn(bridge: Bridge?): Boolean = if(bridge != null) bridge.connectionState.isConnected() else false

/**
 * Returns true only when the bridge and its local connection exist and that connection's protocol
 * is HTTPS.
 */
fun isLocalConnectionHttps(bridge: Bridge?): Boolean {
    if (bridge != null) {
        val localConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL) as LocalBridgeConnection?
        if (localConnection != null) {
            // The cast throws if the local connection's options are not
            // LocalBridgeConnectionOptions.
            return (localConnection.connectionOptions as LocalBridgeConnectionOptions).protocol == BridgeConnectionProtocol.HTTPS
        }
    }
    return false
}

/**
 * A null connection counts as not connecting.
 */
private fun isConnectionConnecting(connection: BridgeConnection?) = connection != null && connection.state == ConnectionState.CONNECTING

private fun isConnectionAuthenticating(connection: BridgeConnection?) = connection != null && connection.state == ConnectionState.AUTHENTICATING

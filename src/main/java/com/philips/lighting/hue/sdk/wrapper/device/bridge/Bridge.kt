/*
 * Extension and top-level helpers that answer UI-level questions from a Bridge's connections,
 * cached bridgeState and configuration. The connection helpers look at the LOCAL and REMOTE
 * BridgeConnection objects and fold their connected, authenticated and state flags into one chosen
 * connection or one ConnectionState2 value. The group, light, device and resource-link helpers
 * read bridgeState synchronously. getSensorsCapacity is the one asynchronous helper: it refreshes
 * capabilities first and then reports back on the main dispatcher. Nothing is cached here, so each
 * call reads the bridge again.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionProtocol
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnection
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions
import com.philips.lighting.hue.sdk.wrapper.device.DevicesKt.isSmartButton
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeIdHasher
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType
import com.philips.lighting.hue.sdk.wrapper.domain.HueError
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorSubType
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink
import com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.resources.BridgeResourceCapabilities
import com.philips.lighting.hue.sdk.wrapper.domain.resource.bridgecapabilities.resources.BridgeSensorCapabilities
import com.philips.lighting.hue2.R
import com.philips.lighting.hue2.model.connection.ConnectionState2

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Prefers the local connection and falls back to remote only when local is not both connected and
 * authenticated while remote is present, connected and authenticated. The local connection is
 * force-unwrapped, so a bridge without one throws NullPointerException.
 */
fun Bridge.getBestConnection(): BridgeConnection {
    val localConnection = getBridgeConnection(BridgeConnectionType.LOCAL)
    val remoteConnection = getBridgeConnection(BridgeConnectionType.REMOTE)
    // Example: local is connected but not authenticated and remote is fully up, so remote is
    // returned. If remote is null, local is returned whatever its state.
    return if ((localConnection!!.isConnected && localConnection.isAuthenticated) || remoteConnection == null || !remoteConnection.isConnected || !remoteConnection.isAuthenticated) {
        localConnection
    } else remoteConnection
}

/**
 * Returns the hashed identifier, or an empty string when the bridge is null or the hasher returns
 * null.
 */
fun getHashedBridgeIdentifier(bridge: Bridge?): String {
    bridge?.let {
        val hasher = BridgeIdHasher()
        val bridgeHash = hasher.hash(it.identifier)
        if (bridgeHash != null) {
            return bridgeHash
        }
    }
    return ""
}

fun Bridge.getConnectionState(): ConnectionState2 {
    val localConnection = getBridgeConnection(BridgeConnectionType.LOCAL)
    val remoteConnection = getBridgeConnection(BridgeConnectionType.REMOTE)
    val connectedLocally =
        localConnection != null && localConnection.isConnected && localConnection.isAuthenticated
    val connectedRemotely =
        remoteConnection != null && remoteConnection.isConnected && remoteConnection.isAuthenticated
    val waitingForAuth =
        localConnection != null && localConnection.state == ConnectionState.WAITING_FOR_AUTHENTICATION
    // The order sets priority: both, then local, then remote, then connecting or authenticating on
    // either link, then local waiting for authentication, then not connected. A remote connection
    // waiting for authentication is never reported as WAITING_FOR_AUTH.
    return if (connectedLocally && connectedRemotely) {
        ConnectionState2.CONNECTED_BOTH
    } else if (connectedLocally) {
        ConnectionState2.CONNECTED_LOCALLY
    } else if (connectedRemotely) {
        ConnectionState2.CONNECTED_REMOTELY
    } else if (isConnectionConnecting(localConnection) || isConnectionConnecting(remoteConnection) || isConnectionAuthenticating(
            localConnection
        ) || isConnectionAuthenticating(remoteConnection)
    ) {
        ConnectionState2.CONNECTING
    } else if (waitingForAuth) {
        ConnectionState2.WAITING_FOR_AUTH
    } else {
        ConnectionState2.NOT_CONNECTED
    }
}

fun Bridge.getIcon() =
    if (this.isV2Bridge()) R.drawable.devices_bridges_v2 else R.drawable.devices_bridges_v1

/**
 * A null bridge yields false.
 */
fun isLoggedIn(bridge: Bridge?) = bridge?.getConnectionState()?.isConnected() ?: false

private fun isConnectionConnecting(connection: BridgeConnection?) =
    connection?.state == ConnectionState.CONNECTING

private fun isConnectionAuthenticating(connection: BridgeConnection?) =
    connection?.state == ConnectionState.AUTHENTICATING

/**
 * Casts the local connection and its options to their local concrete types, so any other
 * implementation throws ClassCastException. A null bridge or a missing local connection gives
 * false.
 */
fun isLocalConnectionHttps(bridge: Bridge?): Boolean {
    return bridge?.getBridgeConnection(BridgeConnectionType.LOCAL)?.let {
        ((it as LocalBridgeConnection).connectionOptions as LocalBridgeConnectionOptions).protocol == BridgeConnectionProtocol.HTTPS
    } ?: false
}

fun Bridge.getResourceLink(identifier: String): ResourceLink? =
    bridgeState.getResourceLink(identifier)


/**
 * The consumer receives the fetch success flag, the total available sensors and the available ZLL
 * sensors. The counts are read even after a failed fetch and default to 0 when no sensor
 * capabilities exist.
 */
fun Bridge.getSensorsCapacity(consumer: (Boolean, Int, Int) -> Unit) {
    val bridgeCapabilities = bridgeState.capabilities
    GlobalScope.launch {
        // Suspends until the fetch callback runs, so a callback that never fires leaves the
        // coroutine suspended and the consumer uncalled.
        val success = suspendCoroutine<Boolean> { continuation ->
            bridgeCapabilities.fetch(object : BridgeResponseCallback {
                override fun handleCallback(
                    bridge: Bridge,
                    returnCode: ReturnCode,
                    responses: MutableList<ClipResponse>,
                    errors: MutableList<HueError>
                ) {
                    val success = (returnCode == ReturnCode.SUCCESS)
                    continuation.resume(success)
                }
            })
        }
        // The ZLL count comes from the typed domain lookup, and the overall count comes from the
        // raw resourceCapabilities map.
        val bridgeResourceCapabilities: BridgeSensorCapabilities? =
            bridgeState.capabilities.getResourceCapabilitiesForDomainType(DomainType.SENSOR) as BridgeSensorCapabilities?
        val sensorCapabilities =
            (bridgeCapabilities.resourceCapabilities.get(DomainType.SENSOR)) as BridgeResourceCapabilities?
        val availableSensors = sensorCapabilities?.availableResources ?: 0
        val availableSensorsZll =
            bridgeResourceCapabilities?.getAvailableSensorsForSubType(SensorSubType.ZLL) ?: 0
        // Switches to the main dispatcher only for the consumer call, so the caller can touch UI
        // state.
        launch(Dispatchers.Main) {
            consumer(success, availableSensors, availableSensorsZll)
        }
    }
}

/**
 * An empty group list also gives true.
 */
fun Bridge.hasNoRoomsAndZones() =
    bridgeState.groups.none { it.groupType == GroupType.ROOM || it.groupType == GroupType.ZONE }

/**
 * Returns false only when some room holds at least one light id and the bridge has at least one
 * light. A bridge whose only room has no lights returns true.
 */
fun Bridge.needsSetUp() =
    !(bridgeState.groups.any { it.groupType == GroupType.ROOM && it.lightIds.isNotEmpty() } && bridgeState.lights.isNotEmpty())

fun Bridge.isV2Bridge() = BridgeVersionHelper().isV2Bridge(this)

fun Bridge.getIpAddress() = BridgeHelperV2().getBridgeIpAddress(this)

fun Bridge.getVersion(): BridgeVersion = bridgeConfiguration.version

// True when some smart button sensor is not linked by any resource link of class 10090
fun Bridge.hasUnconfiguredStarterKitSmartButton(): Boolean {
    val sensorIds = bridgeState.devices
        .filter { device -> isSmartButton(device) }
        .map { buttonDevice -> buttonDevice.identifier }

    val zigbeeConnectivity: List<ResourceLink> =
        bridgeState.getResourceLinks().filter { it.classId == 10090 }

    // With no smart buttons the result is false, the same value the negated all-check would give
    // for an empty list.
    if (sensorIds.isEmpty()) {
        return false
    }

    // Example: buttons A and B, and one matching link that lists only sensor A. all() is false, so
    // the function returns true.
    return !sensorIds.all { sensor ->
        zigbeeConnectivity.any { zigbee ->
            zigbee.links.any { link -> link.isOfType(DomainType.SENSOR) && link.identifier == sensor }
        }
    }
}

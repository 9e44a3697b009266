/*
 * Reads values from a Bridge's configuration and connections and returns plain results. Where a
 * value is absent, it falls back to an empty string, -1, false, null or a default supplied by the
 * caller. Most reads go through the bridge's BridgeConfiguration. Connection and time queries are
 * passed to new BridgeConnectionHelper and BridgeCalendarHelper instances. The class keeps no
 * state, so its methods can be called in any order. The only write is updateBridgeAutoInstall,
 * which sends a new configuration holding just the auto-install settings and reports the outcome
 * through a callback.
 */
package com.philips.lighting.hue.sdk.wrapper.device.bridge

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.connection.LocalBridgeConnectionOptions
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration
import com.philips.lighting.hue.sdk.wrapper.domain.HueError
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdate
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateAutoInstall
import com.philips.lighting.hue.sdk.wrapper.domain.SystemSoftwareUpdateVersion
import com.philips.lighting.hue.sdk.wrapper.domain.clip.PortalConnectionState
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime

import java.util.Calendar
import java.util.Date

class BridgeHelperV2 {

    /**
     * Two bridges are equal when they are the same object or share a non-empty identifier. Two
     * different instances that both have an empty identifier are not equal.
     */
    fun areEqual(bridgeA: Bridge, bridgeB: Bridge): Boolean {
        return bridgeB === bridgeA || areIdentifiersEquals(bridgeA, bridgeB)
    }

    /**
     * Builds nothing: it returns the current wrapper from CurrentBridgeProvider and throws
     * IllegalStateException if that wrapper's identifier differs from this bridge's.
     */
    fun convertToBridgeWrapper(bridge: Bridge): BridgeWrapper {
        val bridgeWrapper = CurrentBridgeProvider.INSTANCE.getBridgeWrapper()
        if (bridgeWrapper.identifier != bridge.getIdentifier()) {
            throw IllegalStateException("Failed to convert bridge to bridge wrapper")
        } else {
            return bridgeWrapper
        }
    }

    fun getAutoUpdateTime(bridge: Bridge): TimePatternTime? {
        val bridgeConfiguration = bridge.getBridgeConfiguration()
        val updateTime = bridgeConfiguration.getSystemSoftwareUpdate().getAutoInstall().getUpdateTime()
        // Yields null when auto-install has no update time set.
        return updateTime?.startTime
    }

    fun getBridgeCLIPVersion(bridge: Bridge): String {
        val version = getBridgeConfiguration(bridge).version
        // A missing version gives an empty string rather than null.
        return version?.clipVersion ?: ""
    }

    /**
     * A missing version, a non-numeric one such as "abc" and a number beyond Int range all give
     * -1. A value of "123" gives 123.
     */
    fun getBridgeFirmwareVersionNumber(bridge: Bridge): Int {
        val firmwardVersion = getBridgeConfiguration(bridge).version?.firmwareVersion ?: "-1"
        return try {
            firmwardVersion.toInt()
        } catch (e: NumberFormatException) {
            -1
        }
    }

    fun getBridgeIpAddress(bridge: Bridge): String {
        val bridgeConfiguration = bridge.getBridgeConfiguration()
        val bridgeIp = bridgeConfiguration.getNetworkConfiguration().getIpAddress()

        // A null or empty address in the network configuration falls back to the IP held by the
        // bridge's LOCAL connection options.
        return if (bridgeIp.isNullOrEmpty()) {
            getIpAddressFromLocalConnection(bridge)
        } else bridgeIp
    }

    fun getBridgeModelId(bridge: Bridge): String = getBridgeConfiguration(bridge).modelIdentifier ?: ""

    fun getLastUpdateStateChange(bridge: Bridge?): Date? {
        // Each step is null-safe, so a null bridge or a missing part of the configuration returns
        // null instead of throwing.
        return bridge?.bridgeConfiguration?.systemSoftwareUpdate?.lastChange
    }

    fun getLocalizedBridgeCalendar(bridge: Bridge?, defaultValue: Calendar): Calendar {
        val timeConfiguration = bridge?.bridgeConfiguration?.timeConfiguration
        // When the bridge or its time configuration is null, defaultValue is returned unchanged.
        return timeConfiguration?.let {
            BridgeCalendarHelper().`getBridgeCalendar$sdk_wrapper_release`(it, defaultValue, true)
        } ?: defaultValue
    }

    fun getPortalServiceEnabled(bridge: Bridge): Boolean = BridgeConnectionHelper().portalServiceEnabled(bridge.bridgeConfiguration.portalConfiguration)

    fun getUserNameFromBridgeConnection(bridge: Bridge): String? = BridgeConnectionHelper().getUserNameFromBridgeConnection(bridge)

    fun getUtcTime(bridge: Bridge): Date? = BridgeCalendarHelper().utcTime(bridge.bridgeConfiguration.timeConfiguration)

    fun hasAnyAuthenticatedConnection(bridge: Bridge): Boolean = BridgeConnectionHelper().hasAnyAuthenticatedConnection(bridge)

    fun havePortalConnection(bridge: Bridge): Boolean {
        val portalConfiguration = getBridgeConfiguration(bridge).portalConfiguration
        // Only CONNECTED counts, and a missing portal configuration gives false.
        return portalConfiguration != null && portalConfiguration.portalConnection === PortalConnectionState.CONNECTED
    }

    /**
     * A null on flag is treated as off.
     */
    fun isAutoUpdateOn(bridge: Bridge): Boolean = bridge.bridgeConfiguration.systemSoftwareUpdate.autoInstall.on ?: false

    /**
     * Compares the dot-separated numeric parts from left to right, and the first part that differs
     * decides the result. For example, "1.15.0" against "1.16.0": part 0 is equal, and in part 1,
     * 15 < 16 gives true. Equal versions give false.
     */
    fun isClipAPILowerThan(bridge: Bridge, referenceVersion: String): Boolean {
        val businessClipStringArray = getBridgeCLIPVersion(bridge).split(".").toTypedArray()
        val minimumClipStringArray = referenceVersion.split(".").toTypedArray()

        var index = 0
        for (businessClipVersion in businessClipStringArray) {
            if (businessClipVersion.toInt() < minimumClipStringArray[index].toInt()) {
                return true
            }
            // A higher part decides the comparison regardless of the parts after it
            if (businessClipVersion.toInt() > minimumClipStringArray[index].toInt()) {
                return false
            }
            index++
        }
        // Reached when every compared part is equal. This includes a bridge version with fewer
        // parts, so "1.16" against "1.16.0" gives false.
        return false
    }

    fun isLocallyConnected(bridge: Bridge): Boolean = BridgeConnectionHelper().isLocallyConnected(bridge)

    fun isSoftwareUpdateVersion2(bridge: Bridge): Boolean = bridge.bridgeConfiguration.systemSoftwareUpdate.version === SystemSoftwareUpdateVersion.V2

    @JvmOverloads
    fun updateBridgeAutoInstall(bridge: Bridge, autoInstallUpdate: SystemSoftwareUpdateAutoInstall, callback: (Boolean) -> Unit = {}) {
        // Only autoInstall is set on a new SystemSoftwareUpdate and BridgeConfiguration, and their
        // other fields are left at their defaults.
        val systemSoftwareUpdate = SystemSoftwareUpdate()
        systemSoftwareUpdate.autoInstall = autoInstallUpdate
        val bridgeConfiguration = BridgeConfiguration()
        bridgeConfiguration.systemSoftwareUpdate = systemSoftwareUpdate
        // The callback receives true only when the return code is SUCCESS and the error list is
        // null or empty.
        bridge.updateConfiguration(bridgeConfiguration, BridgeConnectionType.LOCAL_REMOTE) { _, returnCode, _, errors ->
            callback(isSuccess(returnCode, errors))
        }
    }

    private fun areIdentifiersEquals(bridge1: Bridge, bridge2: Bridge): Boolean {
        val id1 = bridge1.identifier
        val id2 = bridge2.identifier
        // An empty identifier never matches, even against another empty one.
        return "" != id1 && id1 == id2
    }

    private fun getBridgeConfiguration(bridge: Bridge): BridgeConfiguration = bridge.bridgeConfiguration

    private fun getIpAddressFromLocalConnection(bridge: Bridge): String {
        val bridgeConnection = bridge.getBridgeConnection(BridgeConnectionType.LOCAL)
        // Assumes the LOCAL connection's options are LocalBridgeConnectionOptions; any other type
        // throws ClassCastException.
        val connectionOptions = bridgeConnection.connectionOptions as LocalBridgeConnectionOptions
        return connectionOptions.connectionIp
    }

    private fun isSuccess(code: ReturnCode?, errors: List<HueError>?): Boolean {
        return code == ReturnCode.SUCCESS && (errors == null || errors.isEmpty())
    }
}

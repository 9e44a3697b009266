package com.philips.lighting.hue2.fragment.settings

import android.os.Handler
import android.os.Looper
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeNetworkConfiguration
import com.philips.lighting.hue2.bridge.BridgeManager
import com.philips.lighting.hue2.common.callback.ResultCallback

/**
 * The current bridge's network settings as the user edits them: read from its config and sent
 * back to it on save (DHCP alone, or the static address, netmask and gateway). The callback hears
 * on the main thread whether the bridge took them.
 */
class NetworkSettings(bridgeManager: BridgeManager) {
    private val bridge: Bridge? = bridgeManager.currentBridge
    private val current = bridge?.bridgeConfiguration?.networkConfiguration
    private var callback: ResultCallback<Boolean>? = null

    var dhcp: Boolean = current?.dhcp ?: true
    var ip: String = current?.ipAddress ?: ""
    var netmask: String = current?.netmask ?: ""
    var gateway: String = current?.gateway ?: ""

    fun registerCallback(callback: ResultCallback<Boolean>) {
        this.callback = callback
    }

    fun save() {
        val target = bridge
        if (target == null) {
            callback?.onResult(false)
            return
        }
        val configuration = BridgeConfiguration()
        configuration.setNetworkConfiguration(
                if (dhcp) BridgeNetworkConfiguration(null, true, null, null)
                else BridgeNetworkConfiguration(ip, false, null, null, netmask, gateway))
        target.updateConfiguration(configuration, BridgeConnectionType.LOCAL) { _, _, _, errors ->
            Handler(Looper.getMainLooper()).post { callback?.onResult(errors.isEmpty()) }
        }
    }

    /** Whether the bridge is the one whose settings these are. */
    fun shouldReloadOn(bridge: Bridge): Boolean = bridge.identifier == this.bridge?.identifier
}

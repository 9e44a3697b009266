/*
 * Reports NO_BRIDGE when there is no current bridge. Otherwise it reports whether any of the
 * bridge's groups has a proxy mode set, which is what counts as an entertainment area here.
 */
package com.philips.lighting.hue2.fragment.entertainment

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider

/**
 * Whether the current bridge has an entertainment area to stream to.
 */
class EntertainmentAreaConnection {
    enum class Status { NO_BRIDGE, NO_AREA, AREA_AVAILABLE }

    companion object {
        val status: Status
            get() {
                val bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge() ?: return Status.NO_BRIDGE
                // The check stops at the first group with a proxy mode; a bridge with no groups
                // gives NO_AREA.
                return if (bridge.bridgeState.groups.any { it.proxyMode != null }) Status.AREA_AVAILABLE else Status.NO_AREA
            }
    }
}

package com.philips.lighting.hue2.data.cache

import com.philips.lighting.hue.sdk.wrapper.device.light.Light
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge

/**
 * The bridge's light points as app lights, taken from the bridge state at the last sync.
 */
class LightPointCacheManager {
    @Volatile
    private var lights: Map<String, Light> = emptyMap()

    fun syncWithBridge(bridge: Bridge) {
        lights = bridge.bridgeState.lightPoints.associateBy({ it.identifier }, { Light.newInstance(it) })
    }

    /**
     * Throws for an identifier that no light had at the last sync.
     */
    fun getLight(identifier: String): Light =
        lights[identifier] ?: throw NoSuchElementException("No light $identifier in the cache")

    /**
     * The cached lights of the identifiers, in their order; unknown identifiers are left out.
     */
    fun getLights(identifiers: List<String>): List<Light> = identifiers.mapNotNull { lights[it] }
}

package com.philips.lighting.hue2.adk.d

import com.philips.lighting.hue2.data.bridge.LightPointResolver

/**
 * The resolver of user-facing light points, under the name some callers use for it.
 */
typealias LightsHelper = LightPointResolver

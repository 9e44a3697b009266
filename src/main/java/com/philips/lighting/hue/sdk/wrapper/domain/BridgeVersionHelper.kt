package com.philips.lighting.hue.sdk.wrapper.domain

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper.BridgeVersion.UNKNOWN
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper.BridgeVersion.V1
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersionHelper.BridgeVersion.V2
import java.util.Locale

class BridgeVersionHelper {

    companion object {
        private const val V1_MODEL_ID_PREFIX = "BSB001"
        private const val V2_MODEL_ID_PREFIX = "BSB002"
        private const val V2_HSE_MODEL_ID_PREFIX = "HSE002D"
        private const val BRIDGE_IDENTIFIER_SEPARATOR = "fffe"
    }

    enum class BridgeVersion {
        V1,
        V2,
        UNKNOWN
    }

    /**
     * A null bridge gives UNKNOWN. An unrecognised model ID falls back to the bridge ID.
     */
    fun getBridgeVersion(bridge: Bridge?): BridgeVersion {
        return if (bridge != null) {
            val bridgeVersion = getBridgeVersionByModelId(bridge.bridgeConfiguration?.modelIdentifier)
            if (bridgeVersion == UNKNOWN) {
                // Fallback to the bridge ID when the model ID is not recognized
                return getBridgeVersionByBridgeId(bridge.identifier)
            }
            return bridgeVersion
        } else UNKNOWN
    }

    fun isV1Bridge(bridge: Bridge?): Boolean {
        return getBridgeVersion(bridge) == V1
    }

    fun isV2Bridge(bridge: Bridge?): Boolean {
        return getBridgeVersion(bridge) == V2
    }

    fun isV2Bridge(bridgeDetails: BridgeDetails?): Boolean {
        return getBridgeVersion(bridgeDetails) == V2
    }

    fun getBridgeVersion(bridgeDetails: BridgeDetails?): BridgeVersion {
        return when {
            // A non-empty model ID decides alone, even when it maps to UNKNOWN. Unlike the Bridge
            // overload, this one only uses the bridge ID when the model ID is null or empty.
            !bridgeDetails?.modelId.isNullOrEmpty() -> {
                getBridgeVersionByModelId(bridgeDetails?.modelId)
            }
            else -> {
                // Without a model ID the version is derived from the bridge ID
                getBridgeVersionByBridgeId(bridgeDetails?.identifier)
            }
        }
    }

    private fun getBridgeVersionByModelId(modelId: String?): BridgeVersion = when {
        modelId == null -> UNKNOWN
        isV2BridgeModelId(modelId) -> V2
        isV1BridgeModelId(modelId) -> V1
        else -> UNKNOWN
    }

    /**
     * uppercase() ignores the device locale, so the prefix match is case-insensitive.
     */
    private fun isV2BridgeModelId(bridgeModelId: String) = with(bridgeModelId.uppercase()) {
        startsWith(V2_MODEL_ID_PREFIX) || startsWith(V2_HSE_MODEL_ID_PREFIX)
    }
    private fun isV1BridgeModelId(bridgeModelId: String) = with(bridgeModelId.uppercase()) {
        startsWith(V1_MODEL_ID_PREFIX)
    }

    /**
     * Looks for "fffe" inside the bridge identifier and checks the character right after it.
     * @param identifier of the bridge who's version you are trying to know
     * Bridge version 1 -> the character after "fffe" is at most '1'
     * Bridge version 2 -> the character after "fffe" is greater than '1'
     */
    private fun getBridgeVersionByBridgeId(identifier: String?): BridgeVersion {
        // A null identifier becomes empty, which has no separator and so gives UNKNOWN.
        val lowerCaseIdentifier = identifier?.lowercase(Locale.getDefault()) ?: ""
        val indexOfSeparator = lowerCaseIdentifier.indexOf(BRIDGE_IDENTIFIER_SEPARATOR)
        // The check ensures a character follows "fffe", so an identifier ending in "fffe" gives
        // UNKNOWN. For "001788fffe23abcd" the separator is at 6 and char 10 is '2', giving V2.
        return if (indexOfSeparator != -1 && indexOfSeparator + 4 < lowerCaseIdentifier.length) {
            val x = lowerCaseIdentifier[indexOfSeparator + 4]
            // The compare uses char codes, so letters such as 'a' also give V2.
            if (x > '1') {
                V2
            } else {
                V1
            }
        }else UNKNOWN
    }
}

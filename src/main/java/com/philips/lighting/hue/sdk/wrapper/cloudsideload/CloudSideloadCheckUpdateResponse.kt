package com.philips.lighting.hue.sdk.wrapper.cloudsideload

/**
 * The outcome of asking the firmware service for updates: the number of updates it listed, or a
 * failed check.
 */
sealed class CloudSideloadCheckUpdateResponse {
    data class Success(val numberOfUpdates: Int) : CloudSideloadCheckUpdateResponse()
    object Failed : CloudSideloadCheckUpdateResponse()
}

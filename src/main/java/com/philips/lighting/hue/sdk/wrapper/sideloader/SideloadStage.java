package com.philips.lighting.hue.sdk.wrapper.sideloader;

/**
 * The steps of a firmware sideload, in the order they run.
 */
public enum SideloadStage {
    CHECKING_SERVICE,
    DOWNLOADING_FIRMWARE,
    SIDELOADING_FIRMWARE,
    REBOOTING_BRIDGE
}

package com.philips.lighting.hue.sdk.wrapper.sideloader;

/**
 * How a firmware check or sideload ended.
 */
public enum SideloadResult {
    SUCCESS,
    FIRMWARE_SIDELOAD_ERROR
}

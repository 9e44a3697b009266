package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * Which update mechanism the bridge offers: V2 when its config has "swupdate2".
 */
public enum SystemSoftwareUpdateVersion {
    V1,
    V2
}

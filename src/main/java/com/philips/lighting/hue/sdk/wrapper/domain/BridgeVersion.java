package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * The bridge's software: its firmware ("swversion") and REST API ("apiversion") versions.
 */
public class BridgeVersion {
    private final String firmwareVersion;
    private final String clipVersion;

    public BridgeVersion(String firmwareVersion, String clipVersion) {
        this.firmwareVersion = firmwareVersion;
        this.clipVersion = clipVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getClipVersion() {
        return clipVersion;
    }
}

package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * The bridge's network settings from its config.
 */
public class BridgeNetworkConfiguration {
    private final String ipAddress;
    private final Boolean dhcp;

    public BridgeNetworkConfiguration(String ipAddress, Boolean dhcp) {
        this.ipAddress = ipAddress;
        this.dhcp = dhcp;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Boolean getDhcp() {
        return dhcp;
    }
}

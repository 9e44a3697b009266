package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * The bridge's network settings from its config.
 */
public class BridgeNetworkConfiguration {
    private final String ipAddress;
    private final Boolean dhcp;
    private final String mac;

    public BridgeNetworkConfiguration(String ipAddress, Boolean dhcp, String mac) {
        this.ipAddress = ipAddress;
        this.dhcp = dhcp;
        this.mac = mac;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public Boolean getDhcp() {
        return dhcp;
    }

    public String getMac() {
        return mac;
    }
}

/*
 * Immutable network settings, read from /config or built to send a change. Any field may be null,
 * and a change leaves null fields out of its body.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * The bridge's network settings from its config.
 */
public class BridgeNetworkConfiguration {
    private final String ipAddress;
    private final Boolean dhcp;
    private final String mac;
    private final Integer zigbeeChannel;
    private final String netmask;
    private final String gateway;

    /**
     * Leaves netmask and gateway null, so a change built with this constructor does not send them.
     */
    public BridgeNetworkConfiguration(String ipAddress, Boolean dhcp, String mac, Integer zigbeeChannel) {
        this(ipAddress, dhcp, mac, zigbeeChannel, null, null);
    }

    public BridgeNetworkConfiguration(String ipAddress, Boolean dhcp, String mac, Integer zigbeeChannel, String netmask, String gateway) {
        this.ipAddress = ipAddress;
        this.dhcp = dhcp;
        // Read from the bridge only: BridgeConfiguration.toJson never sends the mac.
        this.mac = mac;
        this.zigbeeChannel = zigbeeChannel;
        this.netmask = netmask;
        this.gateway = gateway;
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

    public String getNetmask() {
        return netmask;
    }

    public String getGateway() {
        return gateway;
    }

    /** The channel the bridge's Zigbee network uses; null when unknown. */
    public Integer getZigbeeChannel() {
        return zigbeeChannel;
    }
}

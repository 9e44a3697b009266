package com.philips.lighting.hue2.fragment.events;

/** The user entered the IP address of a bridge to look for. */
public class BridgeIpEnteredEvent {
    private final String ipAddress;

    public BridgeIpEnteredEvent(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}

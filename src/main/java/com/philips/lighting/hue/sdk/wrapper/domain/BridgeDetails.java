package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * What is known of a bridge before connecting to it: its id, model and address.
 */
public class BridgeDetails {
    private final String identifier;
    private final String modelId;
    private final String ipAddress;

    public BridgeDetails(String identifier, String modelId, String ipAddress) {
        this.identifier = identifier;
        this.modelId = modelId;
        this.ipAddress = ipAddress;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getModelId() {
        return modelId;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}

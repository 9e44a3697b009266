package com.philips.lighting.hue.sdk.wrapper.discovery;

/**
 * A bridge a discovery found: its IP address, unique id, model and API version.
 */
public interface BridgeDiscoveryResult {
    @Deprecated
    String getIP();

    @Deprecated
    void setIP(String ip);

    @Deprecated
    String getUniqueID();

    @Deprecated
    void setUniqueID(String uniqueId);

    String getIp();

    void setIp(String ip);

    String getUniqueId();

    void setUniqueId(String uniqueId);

    String getModelId();

    void setModelId(String modelId);

    String getApiVersion();

    void setApiVersion(String apiVersion);
}

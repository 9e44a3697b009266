/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * BridgeDiscoveryResultImpl that keeps the four properties its native methods read and write.
 */
package com.philips.lighting.hue.sdk.wrapper.discovery;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Holds each property in a volatile field, so a value set on one thread is seen on others; the
 * no-argument create and delete do nothing, leaving unset properties null.
 */
@Implements(BridgeDiscoveryResultImpl.class)
public class ShadowBridgeDiscoveryResultImpl {
    private volatile String ip;
    private volatile String uniqueId;
    private volatile String modelId;
    private volatile String apiVersion;

    @Implementation
    protected void create() {
    }

    @Implementation
    protected void create(String ip, String uniqueId, String modelId, String apiVersion) {
        this.ip = ip;
        this.uniqueId = uniqueId;
        this.modelId = modelId;
        this.apiVersion = apiVersion;
    }

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected String getIp() {
        return ip;
    }

    @Implementation
    protected void setIp(String property) {
        ip = property;
    }

    @Implementation
    protected String getUniqueId() {
        return uniqueId;
    }

    @Implementation
    protected void setUniqueId(String property) {
        uniqueId = property;
    }

    @Implementation
    protected String getModelId() {
        return modelId;
    }

    @Implementation
    protected void setModelId(String property) {
        modelId = property;
    }

    @Implementation
    protected String getApiVersion() {
        return apiVersion;
    }

    @Implementation
    protected void setApiVersion(String property) {
        apiVersion = property;
    }
}

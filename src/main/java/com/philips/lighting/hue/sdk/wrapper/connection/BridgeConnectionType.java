package com.philips.lighting.hue.sdk.wrapper.connection;

/**
 * The way a request reaches the bridge. Its value is what BridgeHttpClientImpl hands to the
 * transport.
 */
public enum BridgeConnectionType {
    LOCAL(1),
    REMOTE(2),
    LOCAL_REMOTE(3);

    private final int value;

    BridgeConnectionType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

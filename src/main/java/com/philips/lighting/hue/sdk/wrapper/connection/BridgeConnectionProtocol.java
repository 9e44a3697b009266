package com.philips.lighting.hue.sdk.wrapper.connection;

/**
 * The scheme a local connection uses; toString gives the URL scheme.
 */
public enum BridgeConnectionProtocol {
    HTTP("http"),
    HTTPS("https");

    private final String scheme;

    BridgeConnectionProtocol(String scheme) {
        this.scheme = scheme;
    }

    @Override
    public String toString() {
        return scheme;
    }
}

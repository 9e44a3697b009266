package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * Why an HTTP request got no reply.
 */
public enum HttpRequestErrorCode {
    CONNECTION_FAILED(1),
    TIMEOUT(2);

    private final int value;

    HttpRequestErrorCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

/*
 * Holds why a request to the bridge got no reply, as an HttpRequestErrorCode, together with a
 * free-text message; both are fixed at construction.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * An HTTP request that got no reply at all.
 */
public class HttpRequestError extends HueError {
    private final HttpRequestErrorCode code;
    private final String message;

    public HttpRequestError(HttpRequestErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public HttpRequestErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

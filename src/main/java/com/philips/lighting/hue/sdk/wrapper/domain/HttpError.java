package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * A reply of the bridge with an HTTP status other than 200.
 */
public class HttpError extends HueError {
    private final int code;
    private final String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

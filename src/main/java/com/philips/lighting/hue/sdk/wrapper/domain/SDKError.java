package com.philips.lighting.hue.sdk.wrapper.domain;

/**
 * A request that did not get a usable reply: the bridge was not reached or its body was no JSON.
 */
public class SDKError extends HueError {
    private final ReturnCode code;
    private final String message;

    public SDKError(ReturnCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public ReturnCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

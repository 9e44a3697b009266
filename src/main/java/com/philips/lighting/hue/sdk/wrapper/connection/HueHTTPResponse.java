/*
 * Holds one bridge HTTP reply's status code and body; LocalBridgeConnection.Reply counts any
 * status other than 200 as an error.
 */
package com.philips.lighting.hue.sdk.wrapper.connection;

/**
 * One HTTP reply of the bridge.
 */
public final class HueHTTPResponse {
    private final int statusCode;
    private final String body;

    public HueHTTPResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}

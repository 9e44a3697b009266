package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.HueError;

import java.util.List;

/**
 * Receives the reply to a raw request sent through a connection: the errors the bridge reported
 * in its body (empty when none) and the HTTP reply, or null when the bridge was not reached.
 */
public abstract class RequestCallback {

    public abstract void onCallback(List<HueError> errors, HueHTTPResponse response);
}

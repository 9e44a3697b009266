package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.ReturnCode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipResponse;

import java.util.List;

/**
 * Receives the outcome of a change sent to the bridge: the bridge's success entries and its
 * errors. Called on the bridge's worker thread.
 */
public interface BridgeResponseCallback {

    void handleCallback(Bridge bridge, ReturnCode returnCode,
            List<ClipResponse> responses, List<HueError> errors);
}

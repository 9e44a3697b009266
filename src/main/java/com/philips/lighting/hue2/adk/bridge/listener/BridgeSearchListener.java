package com.philips.lighting.hue2.adk.bridge.listener;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;

/** Hears a search for bridges start and end. */
public interface BridgeSearchListener {
    void onSearchStarted();

    void onBridgesFound(BridgeDetails[] bridgeDetails);
}

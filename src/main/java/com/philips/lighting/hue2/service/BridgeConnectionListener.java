package com.philips.lighting.hue2.service;

/**
 * Told how the bridge that was just added came online: connected, or too old for the app.
 */
public interface BridgeConnectionListener {
    void onBridgeConnected();

    void onBridgeDeprecated();
}

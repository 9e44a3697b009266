package com.philips.lighting.hue.sdk.wrapper.connection;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Told each time a heartbeat has refreshed part of the bridge state. Called on the bridge's
 * worker thread.
 */
public abstract class BridgeStateUpdatedCallback {

    public abstract void onBridgeStateUpdated(Bridge bridge, BridgeStateUpdatedEvent event);
}

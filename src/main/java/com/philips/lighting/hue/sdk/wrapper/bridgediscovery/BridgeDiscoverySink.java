package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

import java.util.Collection;

/**
 * Receives a discovery's outcome: the addresses of the bridges found and of those left aside,
 * each bridge once it is set up, and at the end the status.
 */
public interface BridgeDiscoverySink {
    void onBridgeInitialized(Bridge bridge);

    void onBridgesDiscovered(Collection<String> foundBridges, Collection<String> ignoredBridges);

    void onDone(BridgeDiscoveryStatus status);
}

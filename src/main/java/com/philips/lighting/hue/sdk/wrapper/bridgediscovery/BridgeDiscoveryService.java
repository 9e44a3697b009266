package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.utilities.CancelableOperation;

import java.util.Collection;
import java.util.EnumSet;

/**
 * Finds bridges and sets up the ones this device is known to; the outcome goes to the sink.
 */
public interface BridgeDiscoveryService {
    CancelableOperation connect(String ip, BridgeDiscoverySink sink);

    CancelableOperation find(BridgeDiscoverySink sink);

    CancelableOperation find(String range, EnumSet<BridgeDiscovery.Option> options, BridgeDiscoverySink sink);

    CancelableOperation find(Collection<String> seedIps, EnumSet<BridgeDiscovery.Option> options,
            BridgeDiscoverySink sink);
}

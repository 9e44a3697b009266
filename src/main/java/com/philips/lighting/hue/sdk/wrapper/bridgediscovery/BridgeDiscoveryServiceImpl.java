/*
 * Java face of a native bridge discovery service whose every operation runs in native code. Each
 * call takes a BridgeDiscoverySink that receives the results and returns a CancelableOperation for
 * stopping the work. The find overloads differ in where the search starts: no hint, an address
 * range string, or a collection of seed addresses, the last two with discovery options.
 */
package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.utilities.CancelableOperation;

import java.util.Collection;
import java.util.EnumSet;

final class BridgeDiscoveryServiceImpl extends WrapperObject implements BridgeDiscoveryService {

    /**
     * The constructor is private and sets no Java state.
     */
    private BridgeDiscoveryServiceImpl(final Scope scope) {
    }

    @Override
    public native CancelableOperation connect(final String ip,
                                              final BridgeDiscoverySink sink);

    @Override
    protected native void delete();

    @Override
    public native CancelableOperation find(final BridgeDiscoverySink sink);

    @Override
    public native CancelableOperation find(final String range,
                                           final EnumSet<BridgeDiscovery.Option> options,
                                           final BridgeDiscoverySink sink);

    @Override
    public native CancelableOperation find(final Collection<String> seedIps,
                                           final EnumSet<BridgeDiscovery.Option> options,
                                           final BridgeDiscoverySink sink);
}

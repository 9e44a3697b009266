/*
 * Wraps a native factory that builds BridgeDiscoveryService instances from a cipher suite list and
 * a bridge address. Both constructors end up running the native init, so no instance skips it.
 */
package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;

public final class BridgeDiscoveryServiceFactory extends WrapperObject {

    public BridgeDiscoveryServiceFactory() {
        super();
        init();
    }

    private BridgeDiscoveryServiceFactory(final Scope scope) {
        // Chains to the public constructor so instances made with a Scope are initialized as well.
        this();
    }

    @Override
    protected native void delete();

    private final native void init();

    public final native BridgeDiscoveryService create(final String cipherSuiteList,
                                                      final String bridgeIpAddress);
}

/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * BridgeDiscoveryServiceFactory; create makes the BridgeDiscoveryServiceImpl whose searches start
 * at the given bridge address (besides the addresses BridgeProbe names). The cipher suites of a
 * TLS connection play no part on the plain-HTTP local connection.
 */
package com.philips.lighting.hue.sdk.wrapper.bridgediscovery;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.lang.reflect.Constructor;

@Implements(BridgeDiscoveryServiceFactory.class)
public class ShadowBridgeDiscoveryServiceFactory {

    @Implementation
    protected void init() {
    }

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected BridgeDiscoveryService create(String cipherSuiteList, String bridgeIpAddress) {
        try {
            Constructor<BridgeDiscoveryServiceImpl> constructor =
                    BridgeDiscoveryServiceImpl.class.getDeclaredConstructor(WrapperObject.Scope.class);
            constructor.setAccessible(true);
            BridgeDiscoveryServiceImpl service = constructor.newInstance(WrapperObject.Scope.Internal);
            ShadowBridgeDiscoveryServiceImpl shadow = Shadow.extract(service);
            shadow.setBridgeIpAddress(bridgeIpAddress);
            return service;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

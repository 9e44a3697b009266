/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * BridgeDiscoveryStartedImpl keeping the text what() gives.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BridgeDiscoveryStartedImpl.class)
public class ShadowBridgeDiscoveryStartedImpl {
    String what = "";

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected String what() {
        return what;
    }
}

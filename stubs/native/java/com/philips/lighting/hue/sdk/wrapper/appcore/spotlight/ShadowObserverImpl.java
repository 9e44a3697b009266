/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * ObserverImpl. The Java object itself is the observer's handle; ShadowSpotlight calls its
 * onMessage, so there is no native half to make or free.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.philips.lighting.hue.sdk.wrapper.appcore.spotlight.ObserverImpl")
public class ShadowObserverImpl {

    @Implementation
    protected void create(Observer observer) {
    }

    @Implementation
    protected void delete() {
    }
}

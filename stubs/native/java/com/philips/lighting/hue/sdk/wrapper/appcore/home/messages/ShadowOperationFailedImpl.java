/*
 * Part of the replacement of the native SDK library (stubs/native): a Robolectric shadow of
 * OperationFailedImpl keeping the text what() gives (why the operation failed).
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(OperationFailedImpl.class)
public class ShadowOperationFailedImpl {
    String what = "";

    @Implementation
    protected void delete() {
    }

    @Implementation
    protected String what() {
        return what;
    }
}

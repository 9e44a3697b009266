/*
 * Java handle for a native operation-failed message. Both what() and delete() run in native code,
 * and the Scope constructor sets no Java state.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home.messages;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;

public final class OperationFailedImpl extends WrapperObject implements OperationFailed {

    protected OperationFailedImpl(final Scope scope) {
    }

    @Override
    protected native void delete();

    @Override
    public final native String what();
}

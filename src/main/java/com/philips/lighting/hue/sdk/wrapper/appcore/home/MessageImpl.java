/*
 * Message implemented natively: what() and delete() are native methods, and the constructor
 * ignores its scope argument.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;

public final class MessageImpl extends WrapperObject implements Message {
    @Override
    protected native void delete();

    @Override
    public final native String what();

    protected MessageImpl(WrapperObject.Scope scope) {
    }
}

/*
 * Java side of a Home in which every operation is a native method; the object itself holds only
 * the native reference inherited from WrapperObject. All public methods are synchronized on the
 * instance, so calls on one HomeImpl from different threads pass through this layer one at a time.
 * delete is the exception and is not synchronized. Messages and operation progress reach callers
 * through the MessageSink arguments and through the handlers passed to the subscribe methods.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.home;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.utilities.Operation;
import com.philips.lighting.hue.sdk.wrapper.utilities.Subscription;

import java.util.List;

final class HomeImpl extends WrapperObject implements Home {
    /**
     * Creates no native object here; the reference stays at the zero set by WrapperObject.
     */
    public HomeImpl() { }

    /**
     * The Scope argument is ignored; this overload differs from the public constructor only by its
     * signature and protected access.
     */
    @SuppressWarnings("unused")
    protected HomeImpl(Scope unused) { }

    /**
     * Called from WrapperObject.finalize when the object is garbage collected.
     */
    @Override
    protected native final void delete();

    @Override
    public synchronized native String getId();

    @Override
    public synchronized native void login(String userId, MessageSink sink);

    @Override
    public synchronized native void logout(MessageSink sink);

    @Override
    public synchronized native void suspend(MessageSink sink);

    @Override
    public synchronized native void resume(MessageSink sink);

    @Override
    public synchronized native Operation resumeOperation(String operationId, MessageSink sink);

    @Override
    public synchronized native List<Bridge> bridges();

    @Override
    public synchronized native String createPortalAuthenticationUrl();

    @Override
    public synchronized native Operation addBridge(MessageSink sink);

    @Override
    public synchronized native Operation addBridgeWithIp(String ipAddress, MessageSink sink);

    @Override
    public synchronized native void removeBridge(Bridge bridge, MessageSink sink);

    @Override
    public synchronized native Subscription subscribeForHomeMessages(HomeMessageHandler homeMessageHandler);

    @Override
    public synchronized native Subscription subscribeForOperationMessages(OperationMessageHandler operationMessageHandler);

    @Override
    public synchronized native Subscription subscribeForBridgeMessages(BridgeMessageHandler bridgeMessageHandler);

    @Override
    public synchronized native Subscription subscribeForAllMessages(MessageHandler handler);

    @Override
    public synchronized native void suspendOperation(Operation operation, String id, MessageSink sink);
}

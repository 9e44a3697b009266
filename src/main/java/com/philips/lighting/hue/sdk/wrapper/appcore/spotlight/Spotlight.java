/*
 * Wraps a native Spotlight instance created from an Entertainment object and an installation id,
 * exposing its lifecycle, login and token calls as native methods. Java observers reach native
 * code as their paired ObserverImpl, and the pairs live in _observers so one observer keeps one
 * native peer across register and unregister calls. The Observer-taking register and unregister
 * methods that touch the map are synchronized on this object.
 */
package com.philips.lighting.hue.sdk.wrapper.appcore.spotlight;

import com.philips.lighting.hue.sdk.wrapper.WrapperObject;
import com.philips.lighting.hue.sdk.wrapper.entertainment.Entertainment;

import java.util.HashMap;
import java.util.Map;

/**
 * Proxy object to the native Spotlight.
 */
public final class Spotlight extends WrapperObject {

    /*
     * The pairing of each observer implementation, i.e. a Java-implemented
     * Observer instance together with the ObserverImpl used in the JNI layer,
     * is managed in this field.
     */
    private Map _observers = new HashMap();

    /**
     * Returns the stored peer, or creates, stores and returns a new one; creating it also
     * registers it natively through ObserverImpl's constructor. Keys compare by the observer's
     * equals and hashCode, so equal observers share one peer. Every caller holds the object lock,
     * which keeps the check and the put together.
     */
    private ObserverImpl getObserverImpl(
            final Observer observer) {
        if (_observers.containsKey(observer)) {
            return (ObserverImpl) _observers.get(observer);
        } else {
            ObserverImpl newObserverImpl = new ObserverImpl(observer);
            _observers.put(observer, newObserverImpl);
            return newObserverImpl;
        }
    }

    protected native void create(
            Entertainment entertainment,
            String applicationInstallationId);

    public Spotlight(
            final Entertainment entertainment) {
        // Passes an empty installation id when the caller gives none.
        create(entertainment, "");
    }

    public Spotlight(
            final Entertainment entertainment,
            final String applicationInstallationId) {
        create(entertainment, applicationInstallationId);
    }

    protected Spotlight(final Scope scope) {
    }

    @Override
    protected native void delete();

    public final native void initialize();

    public final native void login(
        String serviceUrl,
        String userId);

    public final native void logout();

    public void registerObserver(
            final Observer observer,
            final Message.Type messageTypes) {
        // Delegates with the type's flag, so it runs under the same lock as the int overload.
        registerObserver(observer, messageTypes.flag);
    }

    public void unregisterObserver(
            final Observer observer,
            final Message.Type messageTypes) {
        unregisterObserver(observer, messageTypes.flag);
    }

    /**
     * The first registration of an observer creates its peer; later calls reuse that peer with the
     * new flags.
     */
    public synchronized void registerObserver(
            final Observer observer,
            final int messageTypesFlags) {
        registerObserver(getObserverImpl(observer), messageTypesFlags);
    }

    protected final native void registerObserver(
            ObserverImpl observer,
            int messageTypesFlags);

    public final native void setAccessToken(
        String accessToken);

    public final native void setLatencyCompensationMs(
        int milliseconds);

    public final native void shutDown(
        Callback callback);

    public final native void start();

    public final native void stop();

    public final native void triggerLatestConnectionState();

    public synchronized void unregisterObserver(
            final Observer observer) {
        // Unregisters natively before dropping the pair; an observer never registered gets a peer
        // created here that is removed right after.
        unregisterObserver(getObserverImpl(observer));
        _observers.remove(observer);
    }

    protected final native void unregisterObserver(
            ObserverImpl observer);

    public synchronized void unregisterObserver(
            final Observer observer,
            final int messageTypesFlags) {
        // Removes only the given message types and keeps the map entry, so the same peer is reused
        // if the observer registers again.
        unregisterObserver(getObserverImpl(observer), messageTypesFlags);
    }

    protected final native void unregisterObserver(
            ObserverImpl observer,
            int messageTypesFlags);
}

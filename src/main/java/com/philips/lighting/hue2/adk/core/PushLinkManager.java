/*
 * Passes each push-link outcome to every registered listener in registration order, on the
 * caller's thread; the copy-on-write list lets a listener remove itself from inside its callback
 * without breaking the loop.
 */
package com.philips.lighting.hue2.adk.core;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.adk.core.listeners.PushLinkListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tells the screens that wait for it how a push link ended. */
public class PushLinkManager {
    private final List<PushLinkListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(PushLinkListener listener) {
        listeners.add(listener);
    }

    public void removeListener(PushLinkListener listener) {
        listeners.remove(listener);
    }

    /**
     * Listeners added while this loop runs are not called for this outcome.
     */
    public void onBridgeLinked(Bridge bridge) {
        for (PushLinkListener listener : listeners) {
            listener.onBridgeLinked(bridge);
        }
    }

    public void onPushLinkNotAccepted(Bridge bridge) {
        for (PushLinkListener listener : listeners) {
            listener.onPushLinkNotAccepted(bridge);
        }
    }
}

/*
 * Runs one bridge search at a time through the SDK and passes its result to two listener lists.
 * start stops any search in progress, marks the trigger as USER, keeps the new discovery as the
 * current one and tells search listeners it began. The SDK callback converts the results and posts
 * them to the main looper, where onFinished acts only if that discovery is still current. The
 * discovery and trigger fields are shared under the object's lock.
 */
package com.philips.lighting.hue2.adk.bridge.discovery;

import android.os.Handler;
import android.os.Looper;

import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryImpl;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryResult;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.adk.bridge.listener.BridgeDiscoveryListener;
import com.philips.lighting.hue2.adk.bridge.listener.BridgeSearchListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's searches for bridges through the SDK's discovery: a search started by the user tells
 * its search listeners that it started and what it found, and its discovery listeners the
 * bridges found; all hear it on the main thread.
 */
public class DiscoveryManager {
    /**
     * Copy-on-write lists let listeners be added or removed while a notification loop runs; each
     * loop sees the list as it was when it began.
     */
    private final List<BridgeDiscoveryListener> discoveryListeners = new CopyOnWriteArrayList<>();
    private final List<BridgeSearchListener> searchListeners = new CopyOnWriteArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private BridgeDiscovery discovery;
    private DiscoveryTrigger trigger;

    public void addListener(BridgeDiscoveryListener listener) {
        if (listener != null) {
            discoveryListeners.add(listener);
        }
    }

    public void removeListener(BridgeDiscoveryListener listener) {
        discoveryListeners.remove(listener);
    }

    public void addSearchListener(BridgeSearchListener listener) {
        searchListeners.add(listener);
    }

    public void removeSearchListener(BridgeSearchListener listener) {
        searchListeners.remove(listener);
    }

    /** A search the user asked for. */
    public synchronized void start() {
        // Stopping first clears the field, so a late result from the replaced search fails the
        // identity check in onFinished.
        stopDiscovery();
        trigger = DiscoveryTrigger.USER;
        BridgeDiscovery started = new BridgeDiscoveryImpl();
        discovery = started;
        for (BridgeSearchListener listener : searchListeners) {
            listener.onSearchStarted();
        }
        // The callback captures the local discovery, not the field, so onFinished can tell whether
        // this search is still the current one.
        started.search((results, returnCode) -> mainThread.post(() -> onFinished(started, toDetails(results))));
    }

    private void onFinished(BridgeDiscovery finished, BridgeDetails[] found) {
        DiscoveryTrigger source;
        synchronized (this) {
            // A stopped or superseded search lands here, and its results are dropped without
            // telling anyone.
            if (discovery != finished) {
                return;
            }
            discovery = null;
            source = trigger;
        }
        // Listeners are called outside the lock, so other threads calling start or isSearching are
        // not held up by them.
        for (BridgeSearchListener listener : searchListeners) {
            listener.onBridgesFound(found);
        }
        for (BridgeDiscoveryListener listener : discoveryListeners) {
            listener.onDiscoveryBySDK(found, source);
        }
    }

    public synchronized boolean isSearching(DiscoveryTrigger searchTrigger) {
        return discovery != null && trigger == searchTrigger;
    }

    public synchronized void stopDiscovery() {
        if (discovery != null) {
            discovery.stop();
            discovery = null;
        }
    }

    private static BridgeDetails[] toDetails(List<BridgeDiscoveryResult> results) {
        BridgeDetails[] details = new BridgeDetails[results.size()];
        for (int i = 0; i < details.length; i++) {
            BridgeDiscoveryResult result = results.get(i);
            details[i] = new BridgeDetails(result.getUniqueId(), result.getModelId(), result.getIp());
        }
        return details;
    }
}

/*
 * Runs at most one discovery at a time: start stops and drops any earlier one before it begins a
 * new search. Results are turned into BridgeDetails where the discovery delivers them, then handed
 * to the callback on the UI thread. stop can be called at any time, also before start or twice.
 */
package com.philips.lighting.hue2.fragment.settings.bridgesearch;

import android.app.Activity;

import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscovery;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryImpl;
import com.philips.lighting.hue.sdk.wrapper.discovery.BridgeDiscoveryResult;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;

import java.util.List;

/**
 * Searches the network for bridges through the SDK's discovery; the callback hears the bridges
 * found on the main thread.
 */
public class BridgeSearchController {
    private final Activity activity;
    private final Callback callback;
    /**
     * Null while no search is kept: start sets it, stop clears it.
     */
    private BridgeDiscovery discovery;

    /** Hears the bridges a search found. */
    public interface Callback {
        void onBridgesFound(BridgeDetails[] bridgeDetails);
    }

    public BridgeSearchController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void start() {
        // Stopping first keeps an earlier search from still running and reporting to the callback.
        stop();
        discovery = new BridgeDiscoveryImpl();
        discovery.search((results, returnCode) -> {
            BridgeDetails[] found = toDetails(results);
            // The array is built on the discovery's thread; only the callback runs on the UI
            // thread.
            activity.runOnUiThread(() -> callback.onBridgesFound(found));
        });
    }

    public void stop() {
        if (discovery != null) {
            // Stopped only while it is still searching; the reference is dropped either way.
            if (discovery.isSearching()) {
                discovery.stop();
            }
            discovery = null;
        }
    }

    private static BridgeDetails[] toDetails(List<BridgeDiscoveryResult> results) {
        // Keeps the order of the results; no results give an empty array, and the callback still
        // hears it.
        BridgeDetails[] details = new BridgeDetails[results.size()];
        for (int i = 0; i < details.length; i++) {
            BridgeDiscoveryResult result = results.get(i);
            details[i] = new BridgeDetails(result.getUniqueId(), result.getModelId(), result.getIp());
        }
        return details;
    }
}

package com.philips.lighting.hue2.discovery;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.adk.bridge.discovery.DiscoveryTrigger;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.BridgesFoundEvent;
import com.philips.lighting.hue2.bridge.BridgeManager;

/**
 * What the app does with the bridges a search found: a search the user started is tracked with
 * the number of bridges the app did not know yet.
 */
public class DiscoveryResultHandler {
    private final BridgeManager bridgeManager;

    public DiscoveryResultHandler(BridgeManager bridgeManager) {
        this.bridgeManager = bridgeManager;
    }

    public void onDiscoveryBySDK(BridgeDetails[] bridges, DiscoveryTrigger trigger) {
        if (trigger != DiscoveryTrigger.USER) {
            return;
        }
        int newBridges = 0;
        for (BridgeDetails details : bridges) {
            newBridges += bridgeManager.findBridge(details.getIdentifier()) == null ? 1 : 0;
        }
        Analytics.track(new BridgesFoundEvent(newBridges));
    }
}

package com.philips.lighting.hue2.adk.bridge;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.adk.bridge.listener.BridgeDiscoveryListener;
import com.philips.lighting.hue2.bridge.BridgeManager;

/**
 * Keeps the link with the bridge being set up: when its connection was lost, a search that finds
 * it again connects it again.
 */
public class PushLinkController {
    private final BridgeManager bridgeManager;
    private final BridgeDiscoveryListener discoveryListener;

    public PushLinkController(BridgeManager bridgeManager) {
        this.bridgeManager = bridgeManager;
        this.discoveryListener = (bridges, source) -> {
            Bridge selected = bridgeManager.getSelectedBridge();
            for (BridgeDetails details : bridges) {
                if (selected != null && details.getIdentifier() != null && details.getIdentifier().equalsIgnoreCase(selected.getIdentifier())) {
                    bridgeManager.connect(selected, false);
                }
            }
        };
    }

    /** The listener to add to the discovery while the connection is lost. */
    public BridgeDiscoveryListener getDiscoveryListener() {
        return discoveryListener;
    }
}

package com.philips.lighting.hue2.adk.bridge;

import com.philips.lighting.hue2.adk.bridge.discovery.DiscoveryManager;

/** The app's searches for bridges: the one the user starts is the discovery manager's own. */
public class BridgeController {
    private final DiscoveryManager discoveryManager = new DiscoveryManager();

    public DiscoveryManager getDiscoveryManager() {
        return discoveryManager;
    }

    /** The search the user starts. */
    public DiscoveryManager getBridgeSearch() {
        return discoveryManager;
    }
}

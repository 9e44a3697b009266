package com.philips.lighting.hue2.adk.bridge.listener;

import com.philips.lighting.hue.sdk.wrapper.domain.BridgeDetails;
import com.philips.lighting.hue2.adk.bridge.discovery.DiscoveryTrigger;

/** Hears the bridges a search found on the network. */
public interface BridgeDiscoveryListener {
    void onDiscoveryBySDK(BridgeDetails[] bridges, DiscoveryTrigger source);
}

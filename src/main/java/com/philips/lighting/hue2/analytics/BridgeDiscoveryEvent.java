package com.philips.lighting.hue2.analytics;

/** The outcome of a bridge discovery: bridges found, how, whether during onboarding, the network. */
public final class BridgeDiscoveryEvent {
    private final int foundBridges;
    private final String discoveryMode;
    private final boolean onboarding;
    private final int duration;
    private final String network;

    public BridgeDiscoveryEvent(int foundBridges, String discoveryMode, boolean onboarding, int duration, String network) {
        this.foundBridges = foundBridges;
        this.discoveryMode = discoveryMode;
        this.onboarding = onboarding;
        this.duration = duration;
        this.network = network;
    }
}

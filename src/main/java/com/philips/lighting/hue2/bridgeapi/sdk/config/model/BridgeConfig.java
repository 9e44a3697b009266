package com.philips.lighting.hue2.bridgeapi.sdk.config.model;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeSettings;

/**
 * How the app meets its bridges: the settings of the SDK's home manager (the app's and the
 * device's names, which the bridge shows in its whitelist).
 */
public final class BridgeConfig {
    private final HomeSettings homeSettings;

    public BridgeConfig(HomeSettings homeSettings) {
        this.homeSettings = homeSettings;
    }

    public HomeSettings getHomeSettings() {
        return homeSettings;
    }
}

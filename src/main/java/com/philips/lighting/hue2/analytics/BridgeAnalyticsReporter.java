package com.philips.lighting.hue2.analytics;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;

/**
 * Reports which kind of bridge the app is used with: its model and API version.
 */
public final class BridgeAnalyticsReporter {

    public void report(Bridge bridge) {
        if (bridge == null) {
            return;
        }
        BridgeConfiguration configuration = bridge.getBridgeConfiguration();
        if (configuration == null || configuration.getModelIdentifier() == null) {
            return;
        }
        Analytics.instance.trackEvent("bridge_model_" + configuration.getModelIdentifier()
                + (configuration.getVersion() != null ? "_api_" + configuration.getVersion().getClipVersion() : ""));
    }
}

package com.philips.lighting.hue2.bridgeapi.builder;

import android.os.Build;

import com.philips.lighting.hue.sdk.wrapper.appcore.home.HomeSettings;
import com.philips.lighting.hue2.bridgeapi.sdk.config.model.BridgeConfig;

/**
 * Builds the bridge configuration. A device migrated from an earlier app keeps the device name
 * that app used, so its whitelist entries on the bridge stay its own.
 */
public final class SdkBridgeBuilder {
    static final String APP_NAME = "hue2";

    public BridgeConfig build(String migratedSourceIdentifier) {
        HomeSettings settings = new HomeSettings();
        settings.appName = APP_NAME;
        settings.deviceName = migratedSourceIdentifier != null && !migratedSourceIdentifier.isEmpty()
                ? migratedSourceIdentifier : Build.MODEL;
        return new BridgeConfig(settings);
    }
}

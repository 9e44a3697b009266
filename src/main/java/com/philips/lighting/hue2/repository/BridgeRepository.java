package com.philips.lighting.hue2.repository;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.common.bridge.BridgeSettings;

/**
 * A bridge's resources together with the app's settings for that bridge.
 */
public final class BridgeRepository {
    private final Bridge bridge;
    private final BridgeSettings settings;

    private BridgeRepository(Bridge bridge, BridgeSettings settings) {
        this.bridge = bridge;
        this.settings = settings;
    }

    public static BridgeRepository create(Bridge bridge, BridgeSettings settings) {
        return new BridgeRepository(bridge, settings);
    }
}

/*
 * Builds a new SceneGroup for a group id on each call, against the bridge the wrapped
 * BridgeWrapper returns at that moment; from() is the only way to create a provider.
 */
package com.philips.lighting.hue2.data.groups;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.common.scenegroup.SceneGroup;

/** The scene groups of one bridge. */
public final class SceneGroupProvider {
    private final BridgeWrapper bridgeWrapper;

    private SceneGroupProvider(BridgeWrapper bridgeWrapper) {
        this.bridgeWrapper = bridgeWrapper;
    }

    public static SceneGroupProvider from(BridgeWrapper bridgeWrapper) {
        return new SceneGroupProvider(bridgeWrapper);
    }

    public SceneGroup getSceneGroup(int groupId) {
        return new SceneGroup(bridgeWrapper.getBridge(), groupId);
    }
}

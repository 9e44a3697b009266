package com.philips.lighting.hue2.base.feature;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeHelperV2;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Whether the connected bridge takes scenes of a room that keep its lights' states (group scenes,
 * from API 1.28 on), as a new room's default scenes are made.
 */
public class SceneFeatureChecker {
    public boolean isAvailable() {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        return bridge != null && !new BridgeHelperV2().isClipAPILowerThan(bridge, "1.28.0");
    }
}

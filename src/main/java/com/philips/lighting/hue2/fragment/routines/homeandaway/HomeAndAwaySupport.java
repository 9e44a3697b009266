package com.philips.lighting.hue2.fragment.routines.homeandaway;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Whether the bridge can run home & away: a square bridge (the first, round one keeps no CLIP
 * presence sensors and rules of this kind).
 */
public final class HomeAndAwaySupport {
    private HomeAndAwaySupport() {
    }

    public static boolean isSupported(Bridge bridge) {
        return bridge != null && !"BSB001".equals(bridge.getBridgeConfiguration().getModelIdentifier());
    }
}

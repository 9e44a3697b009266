package com.philips.lighting.hue2.core;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgePortalConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.PortalConnectionState;

/**
 * The user's account on the bridge's portal: it is logged out when the bridge has portal services
 * on but no longer holds a portal connection.
 */
public class AccountService {

    public boolean isLoggedOut(Bridge bridge) {
        BridgeConfiguration configuration = bridge.getBridgeConfiguration();
        BridgePortalConfiguration portal = configuration != null ? configuration.getPortalConfiguration() : null;
        return portal != null && Boolean.TRUE.equals(portal.getPortalServices())
                && portal.getPortalConnection() == PortalConnectionState.DISCONNECTED;
    }
}

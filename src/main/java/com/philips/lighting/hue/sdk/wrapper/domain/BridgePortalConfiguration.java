/*
 * Immutable pair read from /config: portalservices as a Boolean (null when the reply lacks it) and
 * the parsed portal connection state. Neither is sent back in a change.
 */
package com.philips.lighting.hue.sdk.wrapper.domain;

import com.philips.lighting.hue.sdk.wrapper.domain.clip.PortalConnectionState;

/**
 * Whether the bridge's remote services are on and connected.
 */
public class BridgePortalConfiguration {
    private final Boolean portalServices;
    private final PortalConnectionState portalConnection;

    public BridgePortalConfiguration(Boolean portalServices, PortalConnectionState portalConnection) {
        this.portalServices = portalServices;
        this.portalConnection = portalConnection;
    }

    public Boolean getPortalServices() {
        return portalServices;
    }

    public PortalConnectionState getPortalConnection() {
        return portalConnection;
    }
}

/*
 * Reads the portal connection status; only the exact text "connected" gives CONNECTED, and
 * anything else, null included, gives DISCONNECTED.
 */
package com.philips.lighting.hue.sdk.wrapper.domain.clip;

/**
 * "portalconnection" of the bridge's config.
 */
public enum PortalConnectionState {
    CONNECTED,
    DISCONNECTED;

    public static PortalConnectionState fromValue(String value) {
        return "connected".equals(value) ? CONNECTED : DISCONNECTED;
    }
}

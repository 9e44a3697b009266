package com.philips.lighting.hue2.analytics;

/**
 * Changes made on the bridge's settings screens, as they are tracked.
 */
public enum BridgeSettingsEvent {
    NAME_CHANGED
}

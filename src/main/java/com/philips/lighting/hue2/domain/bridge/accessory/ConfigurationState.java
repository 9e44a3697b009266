package com.philips.lighting.hue2.domain.bridge.accessory;

/**
 * Whether an accessory's behaviour is set up by the app: set up, not set up, or set up in a way
 * the app cannot show (e.g. a room without lights).
 */
public enum ConfigurationState {
    CONFIGURED,
    NOT_CONFIGURED,
    CORRUPTED
}

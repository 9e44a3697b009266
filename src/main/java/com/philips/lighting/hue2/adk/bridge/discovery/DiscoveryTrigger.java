package com.philips.lighting.hue2.adk.bridge.discovery;

/** Who started a search for bridges: the user, or the app on its own. */
public enum DiscoveryTrigger {
    USER,
    AUTOMATIC
}

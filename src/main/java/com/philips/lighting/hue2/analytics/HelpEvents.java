package com.philips.lighting.hue2.analytics;

/** Help pages the user opened. */
public enum HelpEvents {
    SENSORS_WEB_HELP
}

package com.philips.lighting.hue2.fragment.settings;

/**
 * What keeps the home & away settings from using the device's location.
 */
public enum SettingsIssue {
    CONNECTIVITY_NOT_AT_HOME,
    LOCATION_PERMISSION_DENIED
}

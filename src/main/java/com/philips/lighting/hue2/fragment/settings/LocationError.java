package com.philips.lighting.hue2.fragment.settings;

/**
 * Why the device's location could not be had.
 */
public enum LocationError {
    /** The device's location services are off. */
    GOOGLEPLAYSERVICES_LOCATIONSERVICES_NOT_ENABLED,
    /** The app may not use the location. */
    PERMISSION_DENIED,
    /** The device knows no location yet. */
    LOCATION_UNAVAILABLE,
    /** The home location is taken only at home, where the bridge is reached on its network. */
    CONNECTIVITY_NOT_AT_HOME
}

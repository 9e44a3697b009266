package com.philips.lighting.hue2.activity;

/**
 * An activity that hosts the app's screens (fragments) and their navigation.
 */
public interface ActivityHost {
}

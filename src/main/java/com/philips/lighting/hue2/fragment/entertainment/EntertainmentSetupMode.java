package com.philips.lighting.hue2.fragment.entertainment;

/**
 * Whether an entertainment area was just created or an existing one changed.
 */
public enum EntertainmentSetupMode {
    Creation,
    Edit
}

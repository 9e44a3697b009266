package com.philips.lighting.hue2.core.settings;

/** The session's settings store. */
public final class SettingsStore {
}

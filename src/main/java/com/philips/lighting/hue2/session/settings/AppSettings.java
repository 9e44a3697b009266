package com.philips.lighting.hue2.session.settings;

/** The app's settings for the current bridge. */
public final class AppSettings {
}

package com.philips.lighting.hue2.common;

import com.philips.lighting.hue2.database.AppDatabase;

/**
 * The app's stored settings for the screens that show or change them, read from its database.
 */
public final class SettingsProvider {
    private final AppDatabase database;

    public SettingsProvider(AppDatabase database) {
        this.database = database;
    }
}

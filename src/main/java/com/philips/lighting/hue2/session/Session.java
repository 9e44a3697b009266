package com.philips.lighting.hue2.session;

import android.content.Context;

import com.philips.lighting.hue2.core.settings.SettingsStore;
import com.philips.lighting.hue2.preferences.AppPreferences;

/** The main activity's session: the app's preferences, its device and settings stores and its address handler. */
public final class Session {
    private final AppPreferences preferences;
    private final DeviceStore deviceStore = new DeviceStore();
    private final SettingsStore settingsStore = new SettingsStore();
    private final UrlHandler urlHandler;

    public Session(Context context) {
        preferences = new AppPreferences(context);
        urlHandler = new UrlHandler(context.getApplicationContext());
    }

    /** Opens the app's own addresses. */
    public UrlHandler getUrlHandler() {
        return urlHandler;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public DeviceStore getDeviceStore() {
        return deviceStore;
    }

    public SettingsStore getSettingsStore() {
        return settingsStore;
    }
}

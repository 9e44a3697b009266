package com.philips.lighting.hue2.common;

import com.philips.lighting.hue2.common.cache.ResourceCache;
import com.philips.lighting.hue2.database.AppDatabase;
import com.philips.lighting.hue2.preferences.AppPreferences;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.philips.lighting.hue2.adk.common.room.HueGroup;

/**
 * What the app's components share once the Application has set it up: the opened database, the
 * initialized preferences and a cache of values by key.
 */
public final class AppState {
    private final AppDatabase database;
    private final AppPreferences preferences;
    private final Map<String, Object> cache;
    private final Map<String, HueGroup.State> groupStates = new ConcurrentHashMap<>();
    private final ResourceCache resourceCache = new ResourceCache();

    public AppState(AppDatabase database, AppPreferences preferences, Map<String, Object> cache) {
        if (!database.isOpen()) {
            throw new IllegalStateException("AppState needs an open database");
        }
        if (!preferences.isInitialized()) {
            throw new IllegalStateException("AppState needs initialized preferences");
        }
        this.database = database;
        this.preferences = preferences;
        this.cache = cache;
    }

    public AppDatabase getDatabase() {
        return database;
    }

    public AppPreferences getPreferences() {
        return preferences;
    }

    public Map<String, Object> getCache() {
        return cache;
    }

    /** Names of the bridge's resources (a switch's rules by the switch). */
    public ResourceCache getResourceCache() {
        return resourceCache;
    }

    /** The last state the app showed for each group, by bridge and group id (RoomsBinder). */
    public Map<String, HueGroup.State> getGroupStates() {
        return groupStates;
    }
}

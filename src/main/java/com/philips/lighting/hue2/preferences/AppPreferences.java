/*
 * Reads and writes the app's settings in one private SharedPreferences file, with one key per
 * setting. The keys for home location and deferred updates are prefixes, and a bridge id is
 * appended so that each bridge keeps its own value. Setters write with apply, which returns before
 * the data reaches disk; initialize uses commit instead. Values tied to the app version are
 * compared against currentVersionCode, which reads the package info on every call.
 */
package com.philips.lighting.hue2.preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in SharedPreferences.
 */
public class AppPreferences {
    /**
     * Stored values stay in the file under this name, so a different name would start from an
     * empty file.
     */
    static final String FILE_NAME = "app_preferences";

    private static final String KEY_INITIALIZED = "initialized";
    private static final String KEY_FIRST_RUN = "first_run";
    private static final String KEY_ROOMS_FIRST = "rooms_first";
    private static final String KEY_LAST_EXIT_TIME = "last_exit_time";
    private static final String KEY_BOOT_TASK_RUN = "boot_task_run";
    private static final String KEY_ANALYTICS_OPTED_IN = "analytics_opted_in";
    private static final String KEY_ADVERTISING_ENABLED = "advertising_enabled";
    private static final String KEY_MIGRATION_FLAG = "cached_migration_flag";
    private static final String KEY_LAST_VERSION = "last_version_code";
    private static final String KEY_NEW_UPDATE = "new_update";
    private static final String KEY_ANALYTICS_STARTED = "analytics_started";
    private static final String KEY_LAST_CONNECTED_BRIDGE = "last_connected_bridge";
    private static final String KEY_WHATS_NEW_SEEN_VERSION = "whats_new_seen_version";
    private static final String KEY_LOGGED_IN_REMOTELY = "logged_in_remotely";
    private static final String KEY_REMOTE_ACCESS_ENABLED = "remote_access_enabled";
    /**
     * Prefix: with bridge id "abc" the key is "update_deferred_until_abc", and its value is a
     * wall-clock deadline in milliseconds.
     */
    private static final String KEY_UPDATE_DEFERRED_UNTIL = "update_deferred_until_";
    /**
     * Prefix joined with a bridge id; the value is stored as "latitude,longitude" text.
     */
    private static final String KEY_HOME_LOCATION = "home_location_";
    private static final String KEY_PRODUCTS_SERVICES = "optin_products_services";
    private static final String KEY_TIPS_RECOMMENDATIONS = "optin_tips_recommendations";
    private static final String KEY_PARTNERS_COMMUNICATIONS = "optin_partners_communications";
    private static final String KEY_HAS_WIDGET_SPAN = "has_widget_span";
    private static final String KEY_LAST_ROUTINE_ROOMS = "last_routine_rooms";
    private static final String KEY_LAST_LOCATION_MODE = "last_location_mode";
    private static final String KEY_CLIENT_ID = "client_id";
    /**
     * 86,400,000 ms. The long literal makes products such as 7 * DAY_MS (604,800,000) long
     * arithmetic.
     */
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private final Context context;
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        // Keeps the application context when there is one, so a passed-in activity is not held.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.preferences = this.context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Writes the first-run values once per install and notes whether this start follows an app
     * update (the version code changed since the last start).
     */
    public void initialize() {
        SharedPreferences.Editor editor = preferences.edit();
        // Only the first initialize of an install sets first_run, so a later setFirstRun(false) is
        // not undone on the next start.
        if (!preferences.getBoolean(KEY_INITIALIZED, false)) {
            editor.putBoolean(KEY_INITIALIZED, true).putBoolean(KEY_FIRST_RUN, true);
        }
        long versionCode = currentVersionCode();
        // On the first start the default is the current code, so a fresh install does not count as
        // an update. For example, a stored 41 and a current 42 set new_update to true and store
        // 42, so the next start reads false.
        long lastVersion = preferences.getLong(KEY_LAST_VERSION, versionCode);
        editor.putBoolean(KEY_NEW_UPDATE, lastVersion != versionCode).putLong(KEY_LAST_VERSION, versionCode);
        // Both edits are written together and synchronously, so they are stored before the method
        // returns.
        editor.commit();
    }

    /** Whether the device has a network connection now. */
    public boolean isNetworkAvailable() {
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        android.net.NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public boolean isInitialized() {
        return preferences.getBoolean(KEY_INITIALIZED, false);
    }

    public long currentVersionCode() {
        try {
            // Any failure to read the package info gives 0, and initialize and isWhatsNewSeen then
            // compare against 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    /** Whether the launcher reported the widget's span in cells (some launchers' resize broadcast). */
    public boolean hasWidgetSpan() {
        return preferences.getBoolean(KEY_HAS_WIDGET_SPAN, false);
    }

    public void setHasWidgetSpan(boolean hasWidgetSpan) {
        preferences.edit().putBoolean(KEY_HAS_WIDGET_SPAN, hasWidgetSpan).apply();
    }

    public boolean isFirstRun() {
        // Defaults to true, so an install that has not yet run initialize also reads as a first
        // run.
        return preferences.getBoolean(KEY_FIRST_RUN, true);
    }

    public void setFirstRun(boolean firstRun) {
        preferences.edit().putBoolean(KEY_FIRST_RUN, firstRun).apply();
    }

    public boolean hasOverlayBeenShown(String key) {
        // The key comes from the caller and shares the file with the fixed keys, so it must not
        // match one of them.
        return preferences.getBoolean(key, false);
    }

    public void setOverlayShown(String key) {
        preferences.edit().putBoolean(key, true).apply();
    }

    /** Whether home lists rooms before zones. */
    public boolean isRoomsFirst() {
        return preferences.getBoolean(KEY_ROOMS_FIRST, true);
    }

    public void setRoomsFirst(boolean roomsFirst) {
        preferences.edit().putBoolean(KEY_ROOMS_FIRST, roomsFirst).apply();
    }

    public long getLastExitTime() {
        return preferences.getLong(KEY_LAST_EXIT_TIME, 0L);
    }

    public void markBackgrounded() {
        // Wall-clock milliseconds of the moment the app went to the background; getLastExitTime
        // returns 0 until then.
        preferences.edit().putLong(KEY_LAST_EXIT_TIME, System.currentTimeMillis()).apply();
    }

    public boolean hasRunBootTask() {
        return preferences.getBoolean(KEY_BOOT_TASK_RUN, false);
    }

    public void setBootTaskRun() {
        preferences.edit().putBoolean(KEY_BOOT_TASK_RUN, true).apply();
    }

    public boolean isAnalyticsOptedIn() {
        return preferences.getBoolean(KEY_ANALYTICS_OPTED_IN, false);
    }

    public boolean isAdvertisingEnabled() {
        return preferences.getBoolean(KEY_ADVERTISING_ENABLED, false);
    }

    public boolean getCachedMigrationFlag() {
        return preferences.getBoolean(KEY_MIGRATION_FLAG, false);
    }

    /** Whether the What's New page of this app version was seen. */
    public boolean isWhatsNewSeen() {
        // The -1 default means false until setWhatsNewSeen runs. A later app version has a new
        // code, so it reads false again.
        return preferences.getLong(KEY_WHATS_NEW_SEEN_VERSION, -1) == currentVersionCode();
    }

    public void setWhatsNewSeen() {
        preferences.edit().putLong(KEY_WHATS_NEW_SEEN_VERSION, currentVersionCode()).apply();
    }

    public boolean isNewUpdate() {
        return preferences.getBoolean(KEY_NEW_UPDATE, false);
    }

    public void setAnalyticsStarted(boolean started) {
        preferences.edit().putBoolean(KEY_ANALYTICS_STARTED, started).apply();
    }

    /** The id of the bridge the app was last connected to, or null. */
    public String getLastConnectedBridgeId() {
        return preferences.getString(KEY_LAST_CONNECTED_BRIDGE, null);
    }

    public void setLastConnectedBridgeId(String bridgeId) {
        preferences.edit().putString(KEY_LAST_CONNECTED_BRIDGE, bridgeId).apply();
    }

    public void setLoggedInRemotely(boolean loggedIn) {
        preferences.edit().putBoolean(KEY_LOGGED_IN_REMOTELY, loggedIn).apply();
    }

    public void setRemoteAccessEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_REMOTE_ACCESS_ENABLED, enabled).apply();
    }

    /** The bridge's mandatory update is put off until tomorrow. */
    public void postponeUpdate(String bridgeId) {
        deferUpdate(bridgeId, DAY_MS);
    }

    /** The bridge's update is brought up again in a week. */
    public void remindLater(String bridgeId) {
        deferUpdate(bridgeId, 7 * DAY_MS);
    }

    /** The bridge's update was taken: nothing is put off for it any more. */
    public void acknowledgeUpdate(String bridgeId) {
        // Removing the key drops any deadline set by postponeUpdate or remindLater for that
        // bridge.
        preferences.edit().remove(KEY_UPDATE_DEFERRED_UNTIL + bridgeId).apply();
    }

    private void deferUpdate(String bridgeId, long forMs) {
        // The deadline is now plus the period, so postponeUpdate at time t stores t + 86,400,000.
        preferences.edit().putLong(KEY_UPDATE_DEFERRED_UNTIL + bridgeId, System.currentTimeMillis() + forMs).apply();
    }

    /** Messages about products and services: the user's choice, off until made. */
    public boolean isProductsServicesEnabled() {
        return preferences.getBoolean(KEY_PRODUCTS_SERVICES, false);
    }

    public void setProductsServicesEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_PRODUCTS_SERVICES, enabled).apply();
    }

    /** Messages with tips and recommendations. */
    public boolean isTipsRecommendationsEnabled() {
        return preferences.getBoolean(KEY_TIPS_RECOMMENDATIONS, false);
    }

    public void setTipsRecommendationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_TIPS_RECOMMENDATIONS, enabled).apply();
    }

    /** Messages of partners that work with the app. */
    public boolean isPartnersCommunicationsEnabled() {
        return preferences.getBoolean(KEY_PARTNERS_COMMUNICATIONS, false);
    }

    public void setPartnersCommunicationsEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_PARTNERS_COMMUNICATIONS, enabled).apply();
    }

    /** The home location last set for the bridge, as {latitude, longitude}; null when none was set. */
    public double[] getHomeLocation(String bridgeId) {
        String location = preferences.getString(KEY_HOME_LOCATION + bridgeId, null);
        if (location == null) {
            return null;
        }
        // Parses the form that setHomeLocation writes: "52.37,4.89" gives {52.37, 4.89}.
        String[] parts = location.split(",");
        return new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])};
    }

    public void setHomeLocation(String bridgeId, double latitude, double longitude) {
        preferences.edit().putString(KEY_HOME_LOCATION + bridgeId, latitude + "," + longitude).apply();
    }

    /** The rooms (group ids) of the personal routine saved last. */
    public java.util.List<Integer> getLastRoutineRooms() {
        java.util.List<Integer> rooms = new java.util.ArrayList<>();
        // The empty default splits into one empty string, which is skipped, so no saved rooms
        // gives an empty list. "3,7" gives [3, 7].
        for (String room : preferences.getString(KEY_LAST_ROUTINE_ROOMS, "").split(",")) {
            if (!room.isEmpty()) {
                rooms.add(Integer.parseInt(room));
            }
        }
        return rooms;
    }

    public void setLastRoutineRooms(java.util.List<Integer> roomIds) {
        // Each id is written with its toString and joined by commas; an empty list stores "".
        preferences.edit().putString(KEY_LAST_ROUTINE_ROOMS, android.text.TextUtils.join(",", roomIds)).apply();
    }

    /** The device's location mode the geofences were last made again for (-1: none yet). */
    public int getLastLocationMode() {
        // -1 until setLastLocationMode first runs.
        return preferences.getInt(KEY_LAST_LOCATION_MODE, -1);
    }

    public void setLastLocationMode(int locationMode) {
        preferences.edit().putInt(KEY_LAST_LOCATION_MODE, locationMode).apply();
    }

    /** This install of the app, as the bridge's sensor of its geofence names it (made once). */
    public String getClientId() {
        String clientId = preferences.getString(KEY_CLIENT_ID, null);
        // The first call makes a random UUID and stores it; later calls return the stored one.
        if (clientId == null) {
            clientId = java.util.UUID.randomUUID().toString();
            preferences.edit().putString(KEY_CLIENT_ID, clientId).apply();
        }
        return clientId;
    }
}

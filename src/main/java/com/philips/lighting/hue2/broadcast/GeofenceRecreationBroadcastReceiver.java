/*
 * Decides on each broadcast whether geofences should be rebuilt and, if so, hands the
 * GeofenceStore from the application's preferences to a new GeofenceRecreator. Boot actions always
 * qualify. A location-mode change qualifies only when the new mode is nonzero and differs from the
 * mode last saved in AppPreferences, and every mode-change broadcast saves the current mode. The
 * application context must be a HuePlayApplication.
 */
package com.philips.lighting.hue2.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.philips.lighting.hue2.HuePlayApplication;
import com.philips.lighting.hue2.data.geofence.GeofenceStore;
import com.philips.lighting.hue2.fragment.routines.homeandaway.geofence.GeofenceRecreator;
import com.philips.lighting.hue2.preferences.AppPreferences;

import timber.log.Timber;

/**
 * Recreates geofences after boot (BOOT_COMPLETED / QUICKBOOT_POWERON)
 * or when the location mode changes to a new enabled mode.
 */
public class GeofenceRecreationBroadcastReceiver extends BroadcastReceiver {


    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("received intent for action : " + intent.getAction(), new Object[0]);
        if (isBootAction(intent) || isValidModeChangedAction(context, intent)) {
            // The cast throws ClassCastException if the application context is not a
            // HuePlayApplication.
            GeofenceStore geofenceStore = ((HuePlayApplication) context.getApplicationContext()).getPreferences().getGeofenceStore();
            GeofenceRecreator geofenceRecreator = new GeofenceRecreator(context, geofenceStore);
            geofenceRecreator.recreate();
        }
    }


    private boolean isBootAction(Intent intent) {
        // QUICKBOOT_POWERON is matched as a literal action string alongside the standard boot
        // action.
        boolean isIt = Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction()) ||
                ("android.intent.action.QUICKBOOT_POWERON").equals(intent.getAction());
        Timber.d("isBootAction :" + isIt, new Object[0]);
        return isIt;
    }

    private boolean isValidModeChangedAction(Context context, Intent intent) {
        boolean isIt = false;
        String action = intent.getAction();
        if (LocationManager.MODE_CHANGED_ACTION.equals(action)) {
            try {
                // getInt throws SettingNotFoundException if the setting is absent; the catch below
                // then leaves isIt false.
                int locationMode = Settings.Secure.getInt(
                        context.getContentResolver(), Settings.Secure.LOCATION_MODE);
                // Example: with 3 saved, a new mode of 3 returns false. A new mode of 0 also
                // returns false but saves 0, so the next nonzero mode counts as a change.
                Timber.d("LOCATION_MODE :" + locationMode, new Object[0]);

                // don't do anything when location turned off
                // don't do anything when already recreated for currentMode
                isIt = locationMode != 0 &&
                        locationMode != new AppPreferences((context)).getLastLocationMode();

                // save location mode to avoid recreating geofences again for the same mode.
                new AppPreferences((context)).setLastLocationMode(locationMode);
            } catch (Exception ex) {
                // Any exception, including one from the preferences, makes the method return
                // false, and the mode may then go unsaved.
                Timber.d("Exception in isValidModeChangedAction :" + ex.getMessage(), new Object[0]);
            }
        }
        Timber.d("isValidModeChangedAction :" + isIt, new Object[0]);
        return isIt;
    }


}

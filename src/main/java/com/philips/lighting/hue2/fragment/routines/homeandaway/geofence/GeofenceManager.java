package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.philips.lighting.hue2.database.GeofenceData;
import com.philips.lighting.hue2.preferences.AppPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

/**
 * Registers the user's home area with the platform, so that entering and leaving it is reported
 * to the app as an intent to {@link GeofenceTransitionsIntentService}. Nothing is registered
 * without a home area or without the location permission.
 */
public final class GeofenceManager {

    private final Context context;
    private final GeofenceData data;

    public GeofenceManager(Context context, GeofenceData data) {
        this.context = context.getApplicationContext();
        this.data = data;
    }

    public boolean register(AppPreferences preferences) {
        return register(preferences, isSuccess -> Unit.INSTANCE);
    }

    /** False when nothing is asked of the platform; else the completion hears whether it took the home area. */
    public boolean register(AppPreferences preferences, Function1<Boolean, Unit> completion) {
        if (!preferences.isInitialized()) {
            return false;
        }
        if (data == null || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        Geofence home = new Geofence.Builder()
                .setRequestId(data.bridgeId)
                .setCircularRegion(data.latitude, data.longitude, data.radius)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
        GeofencingRequest request = new GeofencingRequest.Builder()
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
                .addGeofence(home)
                .build();
        PendingIntent transitions = PendingIntent.getService(context, 0,
                new Intent(context, GeofenceTransitionsIntentService.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        LocationServices.getGeofencingClient(context).addGeofences(request, transitions)
                .addOnFailureListener(e -> Timber.w(e, "Home area not registered"))
                .addOnCompleteListener(task -> completion.invoke(task.isSuccessful()));
        return true;
    }
}

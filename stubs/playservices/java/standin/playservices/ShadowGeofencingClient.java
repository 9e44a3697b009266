/*
 * Stand-in for Google Play services' geofencing (stubs/playservices), which is the host of the
 * app's geofences on a device and cannot run under Robolectric: a Robolectric shadow of
 * GeofencingClient (registered in robolectric.properties) that, as Play services does from
 * Android 10 on, refuses geofences to an app without background location access
 * (GEOFENCE_NOT_AVAILABLE), keeps the geofences the app adds, with the PendingIntent each is to be
 * reported to, drops those it removes, and, as Play services does when the device crosses a
 * geofence, reports a transition: the intent it sends carries the transition, the triggering
 * geofences (serialized as Play services does) and the location.
 */
package standin.playservices;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelableSerializer;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(GeofencingClient.class)
public class ShadowGeofencingClient extends ShadowGoogleApi {
    private static final Map<String, Registered> GEOFENCES = new LinkedHashMap<>();

    @Implementation
    protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        if (RuntimeEnvironment.getApplication().checkSelfPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            return Tasks.forException(new ApiException(new Status(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE)));
        }
        synchronized (GEOFENCES) {
            for (Geofence geofence : request.getGeofences()) {
                GEOFENCES.put(geofence.getRequestId(), new Registered(geofence, pendingIntent));
            }
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (GEOFENCES) {
            GEOFENCES.keySet().removeAll(requestIds);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeGeofences(PendingIntent pendingIntent) {
        synchronized (GEOFENCES) {
            GEOFENCES.values().removeIf(registered -> registered.pendingIntent.equals(pendingIntent));
        }
        return Tasks.forResult(null);
    }

    /** The geofences registered now, by request id. */
    public static List<Geofence> getGeofences() {
        synchronized (GEOFENCES) {
            List<Geofence> geofences = new ArrayList<>();
            for (Registered registered : GEOFENCES.values()) {
                geofences.add(registered.geofence);
            }
            return geofences;
        }
    }

    public static void reset() {
        synchronized (GEOFENCES) {
            GEOFENCES.clear();
        }
    }

    /**
     * The device crossed the geofence of that request id (Geofence.GEOFENCE_TRANSITION_ENTER or
     * _EXIT) at the location: its PendingIntent is sent with the transition, as Play services
     * sends it. False when no such geofence is registered.
     */
    public static boolean reportTransition(Context context, String requestId, int transition, Location location)
            throws PendingIntent.CanceledException {
        Registered registered;
        synchronized (GEOFENCES) {
            registered = GEOFENCES.get(requestId);
        }
        if (registered == null) {
            return false;
        }
        ArrayList<byte[]> triggering = new ArrayList<>(Collections.singletonList(
                SafeParcelableSerializer.serializeToBytes((SafeParcelable) registered.geofence)));
        Intent transitionIntent = new Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", triggering)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location);
        registered.pendingIntent.send(context, 0, transitionIntent);
        return true;
    }

    private static final class Registered {
        final Geofence geofence;
        final PendingIntent pendingIntent;

        Registered(Geofence geofence, PendingIntent pendingIntent) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
        }
    }
}

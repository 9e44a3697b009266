/*
 * Receives geofence transition intents from Google Play location services and, when the phone
 * enters or leaves the current bridge's geofence, connects to that bridge and triggers a geofence
 * sensor on it to report home or away. onHandleIntent parses the event. On error it drops the
 * stored geofences; otherwise handleBridgeArrival checks the bridge, binds the connection service
 * and blocks until connected. updateGeofenceSensor then blocks on the sensor callback. Each step
 * is tracked in analytics and, behind a feature flag, shown as a notification, while onCreate
 * keeps the service in the foreground.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway.geofence

import android.app.IntentService
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationManagerCompat
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge
import com.philips.lighting.hue2.HuePlayApplication
import com.philips.lighting.hue2.WidgetNotifier
import com.philips.lighting.hue2.analytics.Analytics
import com.philips.lighting.hue2.analytics.GeofenceBridgeConnectionEvent
import com.philips.lighting.hue2.analytics.GeofenceBridgeMatchEvent
import com.philips.lighting.hue2.analytics.GeofenceRemovedEvent
import com.philips.lighting.hue2.analytics.GeofenceSensorTriggerEvent
import com.philips.lighting.hue2.analytics.GeofenceTransitionEvent
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwayStatus
import com.philips.lighting.hue2.common.callback.ResultCallback
import com.philips.lighting.hue2.preferences.AppPreferences
import shared.base.app.featureflags.FeatureFlag
import shared.base.app.featureflags.FeatureFlags
import hue.libraries.sdkwrapper.bridgeconnectivity.BridgeConnectionService
import timber.log.Timber
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.runBlocking

/**
 * IntentService handles intents one at a time on a worker thread, so the blocking waits below do
 * not run on the main thread.
 */
class GeofenceTransitionsIntentService : IntentService(GeofenceTransitionsIntentService::class.java.simpleName) {

    enum class TransitionType {
        ENTER, EXIT
    }

    /**
     * Upper bound on the wait for a connected bridge in handleBridgeArrival; past it the timeout
     * path runs.
     */
    private val timeoutSeconds = 45L

    override fun onCreate() {
        super.onCreate()
        // Runs before any intent is handled, so the service is already in the foreground while the
        // work runs.
        startForegroundNotification()
    }

    override fun onHandleIntent(intent: Intent?) {
        val geofencingEvent = parseGeofencingEvent(intent)
        // A null event or one reporting an error goes to handleLocationServicesError instead of
        // any bridge logic.
        if (geofencingEvent == null || geofencingEvent.hasError()) {
            handleLocationServicesError(geofencingEvent)
        } else {
            // Request ids are compared against bridge identifiers in handleBridgeArrival; with no
            // triggering geofences there is nothing to match, so the intent is dropped.
            val bridgeIds = geofencingEvent.triggeringGeofences?.map { it.requestId } ?: emptyList()
            if (bridgeIds.isEmpty()) {
                return
            }
            val geofenceTransition = geofencingEvent.geofenceTransition
            Timber.d("Location transition received for transitionType: %s", geofenceTransition)
            // Any other transition code, such as dwell, is ignored here.
            if (Geofence.GEOFENCE_TRANSITION_ENTER == geofenceTransition || Geofence.GEOFENCE_TRANSITION_EXIT == geofenceTransition) {
                handleBridgeArrival(bridgeIds, transitionTypeFromCode(geofenceTransition), this)
            }
        }
    }

    private fun transitionTypeFromCode(code: Int): TransitionType {
        // Only reached after the enter/exit check above, so every non-enter code here is an exit.
        return if (code == Geofence.GEOFENCE_TRANSITION_ENTER) TransitionType.ENTER else TransitionType.EXIT
    }

    private fun transitionLabel(transition: TransitionType): String =
        when (transition) {
            TransitionType.ENTER -> "Home"
            TransitionType.EXIT -> "Away"
        }

    fun handleBridgeArrival(bridgeIds: List<String>, type: TransitionType, context: Context) {
        Analytics.track(GeofenceTransitionEvent(type == TransitionType.ENTER, true))
        showGeofenceNotification(context, transitionLabel(type), "arrived, connecting to bridgeWrapper")
        // Check that the current bridge is one of the triggering bridges
        val bridge = CurrentBridgeProvider.INSTANCE.bridge
        // Only the app's current bridge is acted on; for example, triggering ids [A, B] with
        // current bridge C stop here.
        if (!bridgeIds.contains(bridge.identifier)) {
            showGeofenceNotification(context, "FAILED", "connected to different bridgeWrapper")
            return
        }
        Analytics.track(GeofenceBridgeMatchEvent(type == TransitionType.ENTER, true))
        // A geofence firing while Home and Away is off for this bridge is cleaned up instead of
        // triggering the sensor.
        if (!HomeAndAwayStatus.isActive(context, bridge)) {
            // Remove the geofence of this bridge
            val repo = GeofenceRepository(HuePlayApplication.getInstance().preferences.geofenceStore)
            repo.removeGeofence(context, bridge.identifier) {}
            Analytics.track(GeofenceRemovedEvent(type == TransitionType.ENTER, true))
            return
        }
        // Connect
        BridgeConnectionService.bind(context)
        // Connection state comes from the application and is filtered below for the first
        // connected value.
        val bridgeConnectionState = (context.applicationContext as HuePlayApplication).observeConnectionState()
        val timeOutFunction = {
            Analytics.track(GeofenceBridgeConnectionEvent(type == TransitionType.ENTER, false, true))
            showGeofenceNotification(context, transitionLabel(type), "Failed to connect to bridgeWrapper - timeout")
        }
        try {
            // Blocks this worker thread until a connected state arrives, or fails once 45 seconds
            // pass without one.
            bridgeConnectionState.filter { it.isConnected() }.timeout(timeoutSeconds, TimeUnit.SECONDS).blockingFirst()
            Analytics.track(GeofenceBridgeConnectionEvent(type == TransitionType.ENTER, true, true))
            updateGeofenceSensor(context, bridge, type)
        } catch (e: RuntimeException) {
            // Both catch blocks lead to the same timeout analytics and notification.
            timeOutFunction()
        } catch (e: TimeoutException) {
            timeOutFunction()
        } finally {
            // In finally, so the binding made above is released after success, timeout or any
            // other runtime failure.
            BridgeConnectionService.unbind(context)
        }
    }

    /**
     * runBlocking lets the suspending wait below run on the service's worker thread and return
     * only after the sensor reports.
     */
    private fun updateGeofenceSensor(context: Context, bridge: Bridge, type: TransitionType) = runBlocking {
        showGeofenceNotification(context, transitionLabel(type), "Connected to bridgeWrapper, triggering sensor")
        val geofenceSensor = GeofenceSensor(bridge, AppPreferences(context))
        // Suspends until the ResultCallback fires, turning its Boolean into the value of result.
        val result = suspendCoroutine<Boolean> { continuation ->
            geofenceSensor.trigger(type == TransitionType.ENTER,
                ResultCallback { continuation.resume(it) })
        }
        Analytics.track(GeofenceSensorTriggerEvent(type == TransitionType.ENTER, result, geofenceSensor.getSensor() != null, true))
        showGeofenceNotification(context, transitionLabel(type),
            "Sensor triggered ${if (result) "succes" else "failed"}")
    }

    private fun showGeofenceNotification(context: Context, title: String, message: String) {
        if (FeatureFlags.isEnabled(FeatureFlag.GEOFENCE_NOTIFICATIONS)) {
            val notification = WidgetNotifier().buildNotification(context, title, message)
            // Fixed id 1, so each new status notification replaces the previous one instead of
            // stacking.
            NotificationManagerCompat.from(context).notify(1, notification)
        }
    }

    fun parseGeofencingEvent(intent: Intent?): GeofencingEvent? = GeofencingEvent.fromIntent(intent)

    private fun handleLocationServicesError(geofencingEvent: GeofencingEvent?) {
        Timber.w("Location Services error: %s", geofencingEvent?.errorCode ?: -1)
        // geofenceStore is the same store that backs the repository built on the next line.
        val geofenceDao = (applicationContext as HuePlayApplication).preferences.geofenceStore
        val repository = GeofenceRepository((applicationContext as HuePlayApplication).preferences.geofenceStore)
        val requestIds = geofenceDao.all.map { it.requestId }
        // Every stored geofence is removed one by one, with empty completion callbacks.
        requestIds.forEach { repository.removeGeofence(applicationContext, it) {} }
    }

    private fun startForegroundNotification() {
        val widgetNotifier = WidgetNotifier()
        startForeground(widgetNotifier.notificationId, widgetNotifier.buildForegroundNotification(this))
    }

}

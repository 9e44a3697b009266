/*
 * Bridge connection callback for the main activity. Every state change shows or hides the toolbar
 * spinner. CONNECTED hides the overlay and counts the lights the bridge cannot reach. DISCONNECTED
 * may show the lost-connection message and, unless the activity is paused, asks the connection
 * checker to check again. View changes are posted with runOnUiThread, while the reachability
 * lookup, analytics and check run on the thread that delivered the callback.
 */
package com.philips.lighting.hue2.core;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnection;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionCallback;
import com.philips.lighting.hue.sdk.wrapper.connection.ConnectionState;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.fragment.faulty.FaultyLightsHandler;
import com.philips.lighting.hue2.navigation.tracking.BridgeConnectionChecker;

import java.util.List;

import timber.log.Timber;

/**
 * The main screen's view of the bridge connection: the toolbar spinner turns while connecting; a
 * lost connection is shown (unless the screen in front turned that off) and checked (made again);
 * once connected, the message goes and the lights the bridge cannot reach are reported.
 */
public final class ConnectionHelper extends BridgeConnectionCallback {
    private final MainActivity activity;
    private final BridgeConnectionChecker checker;
    private final FaultyLightsHandler faultyLights;

    public ConnectionHelper(MainActivity activity, BridgeConnectionChecker checker, FaultyLightsHandler faultyLights) {
        this.activity = activity;
        this.checker = checker;
        this.faultyLights = faultyLights;
    }

    @Override
    public void onConnectionStateChanged(BridgeConnection connection, final ConnectionState state) {
        // The spinner is visible only for CONNECTING and AUTHENTICATING. Any other state,
        // CONNECTED and DISCONNECTED included, hides it.
        activity.runOnUiThread(() -> activity.setProgressSpinnerVisible(
                state == ConnectionState.CONNECTING || state == ConnectionState.AUTHENTICATING));
        if (state == ConnectionState.CONNECTED) {
            activity.runOnUiThread(() -> activity.setContentOverlayVisible(false));
            // This runs on the callback's thread, not inside the runOnUiThread block above.
            List<String> unreachable = faultyLights.findUnreachableLights(connection.getBridge());
            if (!unreachable.isEmpty()) {
                // Only the count is sent, for example "unreachable_lights=3", never the light ids.
                // Nothing is sent when every light is reachable.
                Analytics.instance.trackEvent("unreachable_lights=" + unreachable.size());
            }
        } else if (state == ConnectionState.DISCONNECTED) {
            // The message appears only while the session's connection banner is active, so the
            // screen in front can suppress it.
            if (activity.getBridgeSession().isConnectionBannerActive()) {
                activity.runOnUiThread(() -> activity.showOverlayMessage(R.string.bridge_connection_lost));
            }
            // While the activity is paused, no check is started here.
            if (!activity.isPaused()) {
                checker.check();
            }
        }
    }

    @Override
    public void onConnectionError(BridgeConnection connection, List<HueError> errors) {
        // Errors are only logged; all UI reactions come from onConnectionStateChanged.
        Timber.w("Bridge connection error on the main screen: %s", errors);
    }
}

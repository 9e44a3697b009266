package com.philips.lighting.hue2.navigation.tracking;

import android.os.SystemClock;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.analytics.Analytics;

/**
 * Follows how long the user stays on the main screen: a visit runs from start to stop and is
 * reported in whole seconds; each resume checks the bridge connection.
 */
public final class PresenceTracker {
    private final MainActivity activity;
    private final BridgeConnectionChecker checker = new BridgeConnectionChecker();
    private long startedAt = -1;

    public PresenceTracker(MainActivity activity) {
        this.activity = activity;
    }

    public void start() {
        startedAt = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (startedAt >= 0) {
            long seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000;
            Analytics.instance.trackEvent("main_screen_visit_s=" + seconds);
            startedAt = -1;
        }
    }

    public void refresh() {
        if (!activity.isFinishing()) {
            checker.check();
        }
    }
}

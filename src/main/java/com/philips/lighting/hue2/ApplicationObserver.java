/*
 * Feeds app launches and long absences to analytics by watching process lifecycle events. On stop
 * it has the preferences mark the app as backgrounded. The first start after construction logs a
 * launch event. Later starts log a background event only when more than five minutes have passed
 * since the stored last exit time.
 */
package com.philips.lighting.hue2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.preferences.AppPreferences;

import java.util.concurrent.TimeUnit;

public final class ApplicationObserver implements LifecycleObserver {
    private final AppPreferences preferences;
    private boolean firstLaunch;

    public ApplicationObserver(AppPreferences appPreferences) {
        this.preferences = appPreferences;
        this.firstLaunch = true;
    }

    private final boolean isInactiveTooLong() {
        long lastExitTime = preferences.getLastExitTime();
        // Only whole minutes are compared, so 5 minutes 59 seconds converts to 5 and logs nothing,
        // while 6 minutes converts to 6 and logs.
        return TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastExitTime) > 5;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onBackground() {
        preferences.markBackgrounded();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onForeground() {
        if (this.firstLaunch) {
            Analytics.instance.trackEvent("launch");
            this.firstLaunch = false;
        } else if (isInactiveTooLong()) {
            Analytics.instance.trackEvent("background");
        }

    }
}

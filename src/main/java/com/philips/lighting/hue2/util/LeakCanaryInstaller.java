package com.philips.lighting.hue2.util;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * Installs LeakCanary when its flag is on. LeakCanary analyses heap dumps in a process of its own,
 * where the app must not start.
 */
public final class LeakCanaryInstaller {
    public boolean isDisabled(boolean enabled, Context context) {
        return enabled && LeakCanary.isInAnalyzerProcess(context);
    }

    public RefWatcher install(boolean enabled, Context context) {
        if (!enabled) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install((Application) context.getApplicationContext());
    }
}

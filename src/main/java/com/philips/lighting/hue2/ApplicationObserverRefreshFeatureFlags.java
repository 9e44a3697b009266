/*
 * Reloads the feature flags on every ON_START of the lifecycle it observes, so each return to the
 * foreground refreshes them.
 */
package com.philips.lighting.hue2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import shared.base.app.featureflags.FeatureFlags;

public final class ApplicationObserverRefreshFeatureFlags implements LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onForeground() {
        FeatureFlags.load();
    }
}

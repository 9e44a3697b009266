/*
 * Tracks whether the app is in the foreground or background by reacting to lifecycle ON_START and
 * ON_STOP events. Each event records the new AppState and then calls every registered
 * ForegroundListener in turn.
 */
package com.philips.lighting.hue2.common;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

public final class OnProcessLifecycleListener implements LifecycleObserver {
    public enum AppState {
        FOREGROUND, BACKGROUND, NOT_INITIALIZED
    }

    /**
     * Iteration walks a snapshot of the list, so a listener that adds or removes listeners during
     * a callback causes no ConcurrentModificationException, and the change applies from the next
     * event on. Duplicates are allowed: a listener added twice is called twice, and one remove
     * drops only one copy.
     */
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Stays NOT_INITIALIZED until the first start or stop event arrives, and is only written and
     * logged here.
     */
    private AppState appState = AppState.NOT_INITIALIZED;

    public final boolean addListener(ForegroundListener listener) {
        return listeners.add(listener);
    }

    public final boolean removeListener(ForegroundListener listener) {
        return listeners.remove(listener);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public final void onMoveToBackground() {
        Timber.d("onAppEnteredBackground", new Object[0]);
        appState = AppState.BACKGROUND;
        for (ForegroundListener listener : listeners) {
            listener.onBackground();
        }

        Timber.d("onStop: current app state [%s]", appState);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public final void onMoveToForeground() {
        Timber.d("onAppEnteredForeground", new Object[0]);
        appState = AppState.FOREGROUND;
        for (ForegroundListener listener : listeners) {
            listener.onForeground();
        }
        Timber.d("onStart current app state [%s]", appState);
    }
}

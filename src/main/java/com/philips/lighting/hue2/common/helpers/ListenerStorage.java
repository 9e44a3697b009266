package com.philips.lighting.hue2.common.helpers;

import android.app.Activity;
import android.view.ViewTreeObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout listeners registered for each activity, so they can be taken off its views again.
 */
public final class ListenerStorage {
    private final Map<Activity, ViewTreeObserver.OnGlobalLayoutListener> listeners = new HashMap<>();

    public void put(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        listeners.put(activity, listener);
    }

    public ViewTreeObserver.OnGlobalLayoutListener remove(Activity activity) {
        return listeners.remove(activity);
    }
}

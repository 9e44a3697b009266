package com.philips.lighting.hue2.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.philips.lighting.hue2.common.helpers.ListenerStorage;

import java.util.WeakHashMap;

/**
 * Follows whether the soft keyboard is shown over a registered activity: the keyboard counts as
 * shown while it covers more than a quarter of the activity's root view.
 */
public final class KeyboardListenerRegistry {
    private final ListenerStorage storage;
    private final WeakHashMap<Activity, Boolean> keyboardShown = new WeakHashMap<>();

    public KeyboardListenerRegistry(ListenerStorage storage) {
        this.storage = storage;
    }

    public void register(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            keyboardShown.put(activity, height > 0 && height - visible.bottom > height / 4);
        };
        storage.put(activity, listener);
        root.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }

    public void unregister(Activity activity) {
        ViewTreeObserver.OnGlobalLayoutListener listener = storage.remove(activity);
        if (listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
        keyboardShown.remove(activity);
    }

    public boolean isKeyboardShown(Activity activity) {
        return Boolean.TRUE.equals(keyboardShown.get(activity));
    }

    /** Forgets whether the keyboard was shown; each registered activity measures it again on its next layout. */
    public void clear() {
        keyboardShown.clear();
    }
}

package com.philips.lighting.hue2.common;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.philips.lighting.hue2.common.helpers.ListenerStorage;

import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows whether the soft keyboard is shown over a registered activity: the keyboard counts as
 * shown while it covers more than a quarter of the activity's root view. Its listeners are told
 * each time it comes up or goes away.
 */
public final class KeyboardListenerRegistry implements KeyboardListenersManager {
    private final ListenerStorage storage;
    private final WeakHashMap<Activity, Boolean> keyboardShown = new WeakHashMap<>();
    private final List<KeyboardListener> listeners = new CopyOnWriteArrayList<>();

    public KeyboardListenerRegistry(ListenerStorage storage) {
        this.storage = storage;
    }

    public void register(final Activity activity) {
        final View root = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener listener = () -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int height = root.getRootView().getHeight();
            boolean shown = height > 0 && height - visible.bottom > height / 4;
            Boolean before = keyboardShown.put(activity, shown);
            if (shown != Boolean.TRUE.equals(before)) {
                for (KeyboardListener keyboardListener : listeners) {
                    if (shown) {
                        keyboardListener.onKeyboardShown();
                    } else {
                        keyboardListener.onKeyboardHidden();
                    }
                }
            }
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

    @Override
    public boolean isKeyboardShown() {
        return keyboardShown.containsValue(Boolean.TRUE);
    }

    @Override
    public void addListener(KeyboardListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    /** Forgets whether the keyboard was shown; each registered activity measures it again on its next layout. */
    public void clear() {
        keyboardShown.clear();
    }
}

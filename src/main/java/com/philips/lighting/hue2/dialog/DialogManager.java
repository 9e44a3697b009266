package com.philips.lighting.hue2.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * Which of the app's dialogs are showing, so that one is not shown twice; a new main screen starts
 * with none.
 */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    private final Set<String> showing = new HashSet<>();
    private final java.util.List<AlertDialog> shownDialogs = new java.util.ArrayList<>();

    private DialogManager() {
    }

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize() {
        showing.clear();
        shownDialogs.clear();
    }

    /** Whether one of the app's dialogs is showing. */
    public synchronized boolean isShowing() {
        return !showing.isEmpty();
    }

    /** Closes the app's dialogs that show. */
    public void dismiss() {
        java.util.List<AlertDialog> open;
        synchronized (this) {
            open = new java.util.ArrayList<>(shownDialogs);
        }
        for (AlertDialog dialog : open) {
            dialog.dismiss();
        }
    }

    /** Shows the dialog unless one of its kind is showing already. */
    public void show(Context context, final ManagedDialog dialog) {
        final String key = dialog.getClass().getName();
        synchronized (this) {
            if (!showing.add(key)) {
                return;
            }
        }
        AlertDialog shown = dialog.create(context);
        shown.setOnDismissListener(d -> {
            synchronized (DialogManager.this) {
                if (shownDialogs.remove(shown)) {
                    showing.remove(key);
                }
            }
            dialog.onDismissed();
        });
        synchronized (this) {
            shownDialogs.add(shown);
        }
        shown.show();
        dialog.onShown(this);
    }
}

package com.philips.lighting.hue2.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** A dialog that the {@link DialogManager} shows, one at a time. */
public abstract class ManagedDialog {

    /** The dialog to show. */
    protected abstract AlertDialog create(Context context);

    /** Called once the dialog shows. */
    public void onShown(DialogManager manager) {
    }

    /** Called once the dialog is gone. */
    protected void onDismissed() {
    }
}

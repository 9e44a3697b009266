package com.philips.lighting.hue2.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * One of the app's dialogs that a presenter asks its screen to show.
 */
public class DialogRequest extends ManagedDialog {
    private final ManagedDialog dialog;

    public DialogRequest(ManagedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected AlertDialog create(Context context) {
        return dialog.create(context);
    }

    @Override
    public void onShown(DialogManager manager) {
        dialog.onShown(manager);
    }

    @Override
    protected void onDismissed() {
        dialog.onDismissed();
    }
}

package com.philips.lighting.hue2.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * A message about something the app did (e.g. a routine that could not be deleted), shown with an
 * OK button.
 */
public class AppEventListener extends ManagedDialog {
    private final int messageRes;

    public AppEventListener(int messageRes) {
        this.messageRes = messageRes;
    }

    @Override
    protected AlertDialog create(Context context) {
        return new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}

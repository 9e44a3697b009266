package com.philips.lighting.hue2.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.bridge.LoginCallback;

/** Shows a screen's dialogs in its context. */
public final class DialogHelper {
    private final Context context;

    public DialogHelper(Context context) {
        this.context = context;
    }

    /** Says that the log-in could not go on. */
    public LoginCallback getLoginCallback() {
        return () -> new AlertDialog.Builder(context)
                .setMessage(R.string.Settings_LogInFailed)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}

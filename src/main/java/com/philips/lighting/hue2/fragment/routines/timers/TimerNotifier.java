package com.philips.lighting.hue2.fragment.routines.timers;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.callback.ResultCallback;

/**
 * Asks the user to confirm an action on a timer.
 */
public class TimerNotifier {
    private final Context context;

    public TimerNotifier(Context context) {
        this.context = context;
    }

    /** The callback gets true when confirmed, false when declined or dismissed. */
    public void confirm(final ResultCallback<Boolean> callback, int messageRes) {
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setPositiveButton(R.string.Button_Delete, (dialog, which) -> callback.onResult(true))
                .setNegativeButton(R.string.Button_Cancel, (dialog, which) -> callback.onResult(false))
                .setOnCancelListener(dialog -> callback.onResult(false))
                .show();
    }
}

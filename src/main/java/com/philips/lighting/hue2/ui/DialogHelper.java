package com.philips.lighting.hue2.ui;

import android.content.Context;

/** Shows a screen's dialogs in its context. */
public final class DialogHelper {
    public DialogHelper(Context context) {
    }
}

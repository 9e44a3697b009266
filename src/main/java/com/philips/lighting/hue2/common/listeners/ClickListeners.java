package com.philips.lighting.hue2.common.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

/**
 * Click listeners that screens share.
 */
public final class ClickListeners {
    /** Goes back as the system back key does, in the activity that holds the clicked view. */
    public static final View.OnClickListener DEFAULT_BACK_CLICK = view -> {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            ((Activity) context).onBackPressed();
        }
    };

    /** Does nothing. */
    public static final View.OnClickListener NO_OP = view -> {
    };

    private ClickListeners() {
    }
}

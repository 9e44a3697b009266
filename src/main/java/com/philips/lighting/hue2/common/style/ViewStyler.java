package com.philips.lighting.hue2.common.style;

import android.view.Gravity;
import android.widget.TextView;

/**
 * The app's look for message texts: centred, in sentence case.
 */
public final class ViewStyler {

    public void style(TextView view) {
        if (view == null) {
            return;
        }
        view.setGravity(Gravity.CENTER);
        view.setAllCaps(false);
    }
}

package com.philips.lighting.hue2.view.newcolorpicker.view;

import android.view.View;

/** The listeners of the colour picker's buttons. */
public interface ButtonListeners {
    interface OnButtonListener {
        void onButtonClicked(View button);
    }
}

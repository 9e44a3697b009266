package com.philips.lighting.hue2.view;

import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch's listener that tells a change the user made (the switch is pressed) from one set by
 * the app.
 */
public abstract class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        onCheckedChanged((SwitchCompat) buttonView, isChecked, buttonView.isPressed());
    }

    public abstract void onCheckedChanged(SwitchCompat switchView, boolean isChecked, boolean isUserAction);
}

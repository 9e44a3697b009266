package com.philips.lighting.hue2.fragment.room.lights;

import android.view.View;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;

/** What a user does with a light's row: the return values tell whether a click was taken. */
public interface LightInteractionListener {
    boolean onLightClicked(Light light);

    boolean onLightLongPressed(Light light, View view);

    void onLightToggled(Light light, int position, boolean isOn);

    void onLightBrightnessChanged(Light light, int brightness, boolean isFinal);
}

package com.philips.lighting.hue2.fragment.settings.devices.viewmodel;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue2.R;

/**
 * The daylight sensitivity screen: the dark threshold chosen and the light level the sensor
 * measures now, so it shows whether motion would switch the lights on (darker than the threshold).
 */
public class LightSensitivityViewModel {
    private final int threshold;
    private final Integer lightLevel;

    public LightSensitivityViewModel(int threshold, Integer lightLevel) {
        this.threshold = threshold;
        this.lightLevel = lightLevel;
    }

    public int getThreshold() {
        return threshold;
    }

    public LightSensitivityViewModel withThreshold(int newThreshold) {
        return new LightSensitivityViewModel(newThreshold, lightLevel);
    }

    public LightSensitivityViewModel withSensorState(Integer newLightLevel) {
        return new LightSensitivityViewModel(threshold, newLightLevel);
    }

    private boolean triggers() {
        return lightLevel != null && lightLevel < threshold;
    }

    public int getStateText(Context context) {
        return triggers() ? R.string.Sensor_DoesTrigger : R.string.Sensor_DoesNotTrigger;
    }

    public int getSliderBackgroundColor(Context context) {
        return ContextCompat.getColor(context, triggers() ? R.color.sensitivity_selected : R.color.sensitivity_unselected);
    }

    public int getSliderHandle() {
        return triggers() ? R.drawable.sensor_motion_detected : R.drawable.sensor_no_motion;
    }
}

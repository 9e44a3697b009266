package com.philips.lighting.hue2.fragment.settings.devices;

import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensorConfiguration;
import com.philips.lighting.hue2.R;

/**
 * A motion sensor's sensitivity as the app offers it. The sensor counts from 0 to its own maximum
 * ("sensitivitymax"): low is 0, high the maximum, medium half of it.
 */
public enum MotionSensitivity {
    LOW(R.string.Sensor_SensitivityLow),
    MEDIUM(R.string.Sensor_SensitivityMedium),
    HIGH(R.string.Sensor_SensitivityHigh);

    private final int labelResId;

    MotionSensitivity(int labelResId) {
        this.labelResId = labelResId;
    }

    /** The name of the sensitivity as the app shows it. */
    public int getLabelResId() {
        return labelResId;
    }

    /** The sensor's value of this sensitivity; a missing maximum counts as 2. */
    public int toSensorValue(Integer maximumSensitivity) {
        int maximum = maximumSensitivity == null ? 2 : maximumSensitivity;
        switch (this) {
            case LOW:
                return 0;
            case MEDIUM:
                return maximum / 2;
            default:
                return maximum;
        }
    }

    public int toSensitivityValue(int maximumSensitivity) {
        return toSensorValue(maximumSensitivity);
    }

    /** The sensitivity nearest to the sensor's value. */
    public static MotionSensitivity fromConfiguration(PresenceSensorConfiguration configuration) {
        Integer value = configuration.getSensitivity();
        Integer maximum = configuration.getMaximumSensitivity();
        if (value == null || maximum == null || maximum == 0) {
            return MEDIUM;
        }
        if (value * 4 < maximum) {
            return LOW;
        }
        return value * 4 > maximum * 3 ? HIGH : MEDIUM;
    }
}

package com.philips.lighting.hue2.repository;

import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;

/**
 * Switches a motion sensor off (it reports no motion, so its rules do nothing) or on again.
 */
public class SensorToggler {

    public void disable(MotionSensor sensor) {
        setOn(sensor, false);
    }

    public void enable(MotionSensor sensor) {
        setOn(sensor, true);
    }

    private static void setOn(MotionSensor sensor, boolean on) {
        SensorConfiguration configuration = new SensorConfiguration();
        configuration.setOn(on);
        sensor.updateConfiguration(configuration);
    }
}

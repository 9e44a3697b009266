package com.philips.lighting.hue2.common.sensors.config.presence;

import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;

/** A screen that works on a motion sensor. */
public interface MotionSensitivityView {
    /** The sensor as the bridge has it now; null when it is gone. */
    MotionSensor getSensor();
}

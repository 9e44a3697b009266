package com.philips.lighting.hue2.common.sensors.config.presence;

import com.philips.lighting.hue2.bridge.BridgeManager;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;

/**
 * While a motion sensor's sensitivity is chosen, the sensor is in test mode ("usertest"): it
 * reports motion at once, so the user sees what it notices. Stopping only ends the controller's
 * part; the screen takes the sensor out of test mode when it is left.
 */
public class PresenceTestModeController {
    private final MotionSensitivityView view;
    private boolean active;

    public PresenceTestModeController(MotionSensitivityView view, BridgeManager bridgeManager) {
        this.view = view;
    }

    public void start() {
        MotionSensor sensor = view.getSensor();
        if (sensor != null && sensor.isOn()) {
            sensor.setTestMode(true, null);
            active = true;
        }
    }

    public void stop() {
        active = false;
    }

    public boolean isActive() {
        return active;
    }
}

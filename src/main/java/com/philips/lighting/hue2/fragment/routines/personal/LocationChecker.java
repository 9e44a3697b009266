package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;

/**
 * Whether the bridge knows where it stands, which its daylight sensor needs to tell sunrise and
 * sunset.
 */
public class LocationChecker {
    private final Bridge bridge;

    public LocationChecker(Bridge bridge) {
        this.bridge = bridge;
    }

    public Bridge getBridge() {
        return bridge;
    }

    public boolean isLocationSet() {
        DaylightSensor sensor = getDaylightSensor();
        return sensor != null && sensor.getConfiguration().isConfigured();
    }

    /** The bridge's daylight sensor; null without a bridge or sensor. */
    protected DaylightSensor getDaylightSensor() {
        if (bridge != null) {
            for (Sensor sensor : bridge.getBridgeState().getSensors()) {
                if (sensor instanceof DaylightSensor) {
                    return (DaylightSensor) sensor;
                }
            }
        }
        return null;
    }
}

package com.philips.lighting.hue2.core.bridge.model.sensor;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.CompoundSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensor;

/**
 * Makes the motion sensor accessory of a motion part from the bridge's state as it is now; null
 * when the bridge has no such motion sensor.
 */
public class PresenceSensorModelFactory {

    /** The motion sensor the sensor (any of its parts) belongs to. */
    public MotionSensor create(Sensor sensor, Bridge bridge) {
        return sensor == null || bridge == null ? null : find(sensor.getIdentifier(), bridge);
    }

    /** The motion sensor whose motion part has this identifier. */
    public MotionSensor create(String deviceId, BridgeWrapper bridgeWrapper) {
        return bridgeWrapper == null ? null : find(deviceId, bridgeWrapper.getBridge());
    }

    /** The motion sensor with a part of this identifier on the bridge. */
    public MotionSensor create(String deviceId, Bridge bridge) {
        return bridge == null ? null : find(deviceId, bridge);
    }

    private static MotionSensor find(String sensorId, Bridge bridge) {
        for (Device device : bridge.getBridgeState().getDevices()) {
            if (!(device instanceof CompoundSensor)) {
                continue;
            }
            PresenceSensor presence = null;
            boolean contains = false;
            for (Sensor part : ((CompoundSensor) device).getSensors()) {
                contains |= part.getIdentifier().equals(sensorId);
                if (part instanceof PresenceSensor) {
                    presence = (PresenceSensor) part;
                }
            }
            if (contains && presence != null) {
                return new MotionSensor(((CompoundSensor) device).getSensors(), presence);
            }
        }
        return null;
    }
}

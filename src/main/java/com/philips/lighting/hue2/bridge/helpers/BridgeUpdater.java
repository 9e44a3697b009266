package com.philips.lighting.hue2.bridge.helpers;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensorConfiguration;

/**
 * Changes the bridge's own settings that live in its daylight sensor: its location and the
 * offsets of sunrise and sunset.
 */
public class BridgeUpdater {

    /** The bridge's daylight sensor; null when its cached state has none. */
    public DaylightSensor getDaylightSensor(Bridge bridge) {
        for (Sensor sensor : bridge.getBridgeState().getSensors()) {
            if (sensor instanceof DaylightSensor) {
                return (DaylightSensor) sensor;
            }
        }
        return null;
    }

    /** Sends the fields set to the daylight sensor's config; false (nothing sent) without a daylight sensor. */
    public boolean updateDaylightSensor(Bridge bridge, DaylightSensorConfiguration configuration, BridgeResponseCallback callback) {
        DaylightSensor sensor = getDaylightSensor(bridge);
        if (sensor == null) {
            return false;
        }
        sensor.updateConfiguration(configuration, BridgeConnectionType.LOCAL, callback);
        return true;
    }
}

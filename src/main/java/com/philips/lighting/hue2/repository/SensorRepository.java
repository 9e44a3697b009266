package com.philips.lighting.hue2.repository;

import com.google.common.base.Predicate;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge's accessories as the app lists them: one per physical sensor (a motion sensor as a
 * MotionSensor), in the bridge's order.
 */
public class SensorRepository {

    public List<Sensor> getSensors(Bridge bridge, Predicate<Sensor> filter) {
        List<Sensor> sensors = new ArrayList<>();
        if (bridge == null) {
            return sensors;
        }
        for (Device device : bridge.getBridgeState().getDevices()) {
            if (device instanceof Sensor && filter.apply((Sensor) device)) {
                MotionSensor motionSensor = new PresenceSensorModelFactory().create((Sensor) device, bridge);
                sensors.add(motionSensor != null ? motionSensor : (Sensor) device);
            }
        }
        return sensors;
    }

    /** The accessory whose (main) sensor has this identifier; null if none. */
    public Sensor getSensor(Bridge bridge, Predicate<Sensor> filter, String sensorId) {
        for (Sensor sensor : getSensors(bridge, filter)) {
            if (sensor.getIdentifier().equals(sensorId)) {
                return sensor;
            }
        }
        return null;
    }
}

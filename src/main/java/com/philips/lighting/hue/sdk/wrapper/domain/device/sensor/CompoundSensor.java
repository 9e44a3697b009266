package com.philips.lighting.hue.sdk.wrapper.domain.device.sensor;

import com.philips.lighting.hue.sdk.wrapper.domain.device.Device;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.LightLevelSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * One physical sensor that the bridge shows as several (a motion sensor: motion, light level
 * and temperature), told apart by the part of their unique ids before the first '-'. It stands
 * for its first part.
 */
public class CompoundSensor extends Sensor {
    private final List<Sensor> sensors;

    public CompoundSensor(List<Sensor> sensors) {
        super(sensors.get(0));
        this.sensors = sensors;
    }

    public List<Sensor> getSensors() {
        return sensors;
    }

    @Override
    public List<Device> getDevices() {
        return new ArrayList<Device>(sensors);
    }

    public LightLevelSensor getLightLevelSensor() {
        for (Sensor sensor : sensors) {
            if (sensor instanceof LightLevelSensor) {
                return (LightLevelSensor) sensor;
            }
        }
        return null;
    }
}

package com.philips.lighting.hue2.fragment.settings.devices;

import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;

/**
 * What the rows of the accessories screen ask of it: switching a motion sensor off or on, and
 * showing a message about the accessories.
 */
public interface DeviceActionListener {
    void disableSensor(Sensor sensor);

    void enableSensor(Sensor sensor);

    void showSensorMessage(int state);
}

package com.philips.lighting.hue2.fragment.settings.devices;

import com.google.common.base.Predicate;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.AccessoryType;
import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;

/**
 * The sensors the accessories screen lists: the accessories a user set up (switches, taps, motion
 * sensors), not the bridge's own or the apps' sensors.
 */
public enum SensorFilter implements Predicate<Sensor> {
    INSTANCE;

    @Override
    public boolean apply(Sensor sensor) {
        AccessoryType type = SensorKt.getAccessoryType(sensor);
        return type != AccessoryType.Unknown && type != AccessoryType.GoToSleep;
    }
}

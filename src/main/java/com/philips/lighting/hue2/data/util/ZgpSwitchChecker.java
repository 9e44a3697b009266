package com.philips.lighting.hue2.data.util;

import com.philips.lighting.hue.sdk.wrapper.device.sensor.SensorKt;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;

import java.util.List;

/**
 * Whether the bridge has a switch of another maker (a Friends of Hue switch): such a switch,
 * like a tap, has to be paired again after the Zigbee channel changes.
 */
public class ZgpSwitchChecker {

    public boolean containsSwitch(List<Sensor> sensors) {
        return SensorKt.getContainsAtLeastOneFohSwitch(sensors);
    }
}

package com.philips.lighting.hue2.common.rule.sensor.presence;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.domain.bridge.accessory.ConfigurationState;
import com.philips.lighting.hue2.repository.BridgeRepository;

/**
 * Whether a motion sensor's behaviour is the app's: a resource link of the app's motion sensor
 * set-up (class 10020, or a switch set-up's 10010) links it.
 */
public class PresenceConfigurationVerifier {
    public static final int MOTION_SENSOR_LINK_CLASS = 10020;

    public ConfigurationState verify(BridgeWrapper bridge, MotionSensor sensor) {
        BridgeRepository repository = new BridgeRepository();
        return repository.findResourceLink(bridge.getBridge(), MOTION_SENSOR_LINK_CLASS, sensor) != null
                || repository.findResourceLink(bridge.getBridge(), 10010, sensor) != null
                ? ConfigurationState.CONFIGURED : ConfigurationState.NOT_CONFIGURED;
    }
}

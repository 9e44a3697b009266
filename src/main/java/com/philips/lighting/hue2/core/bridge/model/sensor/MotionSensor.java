package com.philips.lighting.hue2.core.bridge.model.sensor;

import com.philips.lighting.hue.sdk.wrapper.connection.BridgeConnectionType;
import com.philips.lighting.hue.sdk.wrapper.connection.BridgeResponseCallback;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.CompoundSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorConfiguration;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.presence.PresenceSensorConfiguration;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.List;

/**
 * A motion sensor as one accessory: its motion part (which names it), its light level and
 * temperature parts. Changes to its config go to the motion part.
 */
public class MotionSensor extends CompoundSensor {
    private final PresenceSensor presenceSensor;
    private boolean active;

    MotionSensor(List<Sensor> parts, PresenceSensor presenceSensor) {
        super(parts);
        this.presenceSensor = presenceSensor;
    }

    /** The motion part. */
    public PresenceSensor getSensor() {
        return presenceSensor;
    }

    public PresenceSensor getPresenceSensor() {
        return presenceSensor;
    }

    /** The part that carries the accessory's name. */
    public Sensor getSensorDevice() {
        return presenceSensor;
    }

    @Override
    public String getIdentifier() {
        return presenceSensor.getIdentifier();
    }

    @Override
    public String getName() {
        return presenceSensor.getName();
    }

    @Override
    public PresenceSensorConfiguration getConfiguration() {
        return (PresenceSensorConfiguration) presenceSensor.getConfiguration();
    }

    /** Whether the sensor is switched on (a missing "on" counts as on). */
    public boolean isOn() {
        return !Boolean.FALSE.equals(getConfiguration().getOn());
    }

    /** Marks the sensor as being edited in the app. */
    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isActive() {
        return active;
    }

    /** Has the sensor report motion at once (or not), to test where it is put. */
    public void setTestMode(boolean testMode, BridgeResponseCallback callback) {
        getBridge().sendChange("PUT", "/sensors/" + getIdentifier() + "/config",
                JsonMapperProvider.getJsonMapper().createObjectNode().put("usertest", testMode),
                BridgeConnectionType.LOCAL_REMOTE, callback);
    }

    public void updateConfiguration(SensorConfiguration configuration) {
        updateConfiguration(configuration, null);
    }

    public void updateConfiguration(SensorConfiguration configuration, BridgeResponseCallback callback) {
        presenceSensor.updateConfiguration(configuration, BridgeConnectionType.LOCAL_REMOTE, callback);
    }
}

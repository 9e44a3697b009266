/*
 * Queued command that writes a motion sensor's new behaviour to the bridge. It hands the sensor
 * and its configuration to RoutineUpdater, which uses presence rules, and returns the errors it
 * reports.
 */
package com.philips.lighting.hue2.commands.update;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue2.bridge.routine.RoutineUpdater;
import com.philips.lighting.hue2.common.rule.sensor.presence.rules.PresenceRuleFactory;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.manager.CommandQueue;

import java.util.List;

/**
 * Writes a new motion sensor's behaviour to the bridge, as a command of the queue.
 */
public class SensorUpdateCommand implements CommandQueue.Command {
    private final MotionSensor sensor;
    private final PresenceSensorCommand configuration;

    public SensorUpdateCommand(MotionSensor sensor, PresenceSensorCommand configuration) {
        this.sensor = sensor;
        this.configuration = configuration;
    }

    public String getSensorId() {
        return sensor.getIdentifier();
    }

    @Override
    public List<HueError> execute() {
        // The bridge comes from the sensor itself, so the command writes to that sensor's bridge.
        Bridge bridge = sensor.getBridge();
        // The caller gets RoutineUpdater's error list unchanged.
        return new RoutineUpdater().update(bridge, configuration, new PresenceRuleFactory(), sensor);
    }
}

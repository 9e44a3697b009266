package com.philips.lighting.hue2.fragment.routines.personal;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.logic.time.PatternFactory;

/**
 * Makes a routine's schedule: when it runs (every day at a time of the bridge's clock, maybe put
 * off by a random time) and what it does (it sets the routine's status or flag sensor, whose
 * change starts the routine's rule).
 */
public class TriggerFactory {

    /** The off duration does not move the start: the schedule runs at the time given. */
    public TimePattern buildTimePattern(Bridge bridge, int duration, int hour, int minute, boolean random, int randomMinutes) {
        PatternFactory patterns = new PatternFactory();
        return random ? patterns.createRandomTimePattern(bridge, hour, minute, randomMinutes)
                : patterns.createTimePattern(bridge, hour, minute);
    }

    public ClipAction createStatusAction(GenericStatusSensor sensor, Bridge bridge, int status) {
        return createAction(sensor, new GenericStatusSensorState(status), bridge);
    }

    public ClipAction createFlagAction(GenericFlagSensor sensor, Boolean flag, Bridge bridge) {
        return createAction(sensor, new GenericFlagSensorState(flag), bridge);
    }

    private static ClipAction createAction(Sensor sensor, SensorState state, Bridge bridge) {
        ObjectNode command = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("address", RoutineSettingsStore.commandAddress(bridge, "/sensors/" + sensor.getIdentifier() + "/state"))
                .put("method", "PUT");
        command.set("body", state.toJson());
        return new ClipAction(command);
    }
}

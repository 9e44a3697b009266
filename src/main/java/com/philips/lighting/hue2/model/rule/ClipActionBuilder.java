/*
 * Gathers sensor state changes as rule actions. Each call adds one PUT to "/sensors/<id>/state",
 * with the state's JSON as its body, in the order of the calls. build hands out a copy of what has
 * been gathered.
 */
package com.philips.lighting.hue2.model.rule;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.SensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensorState;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a rule's actions that set the state of the sensors the rule keeps.
 */
public class ClipActionBuilder {
    private final List<ClipAction> actions = new ArrayList<>();

    /**
     * Every call appends, so setting the same sensor twice yields two actions, both kept in order.
     * A sensor "12" gives the address "/sensors/12/state".
     */
    public void setState(Sensor sensor, SensorState state) {
        ObjectNode action = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("address", "/sensors/" + sensor.getIdentifier() + "/state").put("method", "PUT");
        action.set("body", state.toJson());
        actions.add(new ClipAction(action));
    }

    /**
     * This and the flag variant only narrow the accepted types and then delegate to setState.
     */
    public void setStatusState(GenericStatusSensor sensor, GenericStatusSensorState state) {
        setState(sensor, state);
    }

    public void setFlagState(GenericFlagSensor sensor, GenericFlagSensorState state) {
        setState(sensor, state);
    }

    /** The actions set so far; every bridge version takes them as they are. */
    public List<ClipAction> build(BridgeVersion version) {
        // Because build returns a copy, later setState calls leave an already built list
        // unchanged. The version argument is not read.
        return new ArrayList<>(actions);
    }
}

/*
 * Collects rule conditions as JSON objects, each addressed at one attribute of the sensor set by
 * forDevice, with an operator and, when there is one, a value. forDevice must run before
 * conditions are added, because add reads the device path at that moment. build hands out a new
 * list, so the builder can go on adding after it.
 */
package com.philips.lighting.hue2.model.rule;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a rule's conditions on the attributes of a sensor: an attribute equal to a value, one that
 * changed, or one that changed longer ago than a time.
 */
public class ConditionBuilder {
    private final List<ClipCondition> conditions = new ArrayList<>();
    /**
     * Set by forDevice, for example "/sensors/5"; every later condition is addressed under it
     * until forDevice is called again.
     */
    private String device;

    public ConditionBuilder forDevice(Sensor sensor) {
        device = "/sensors/" + sensor.getIdentifier();
        return this;
    }

    public ConditionBuilder equalTo(String attribute, Object value) {
        // String.valueOf turns the value into text, so 3 becomes "3" and true becomes "true".
        return add(attribute, "eq", String.valueOf(value));
    }

    public ConditionBuilder hasChanged(String attribute) {
        // Passing null makes add leave the value field out, because a change check compares
        // against no value.
        return add(attribute, "dx", null);
    }

    public ConditionBuilder hasChangedLongerThan(String attribute, TimePattern time) {
        return add(attribute, "ddx", time.toString());
    }

    public List<ClipCondition> build() {
        return new ArrayList<>(conditions);
    }

    private ConditionBuilder add(String attribute, String operator, String value) {
        // The address joins the device path and the attribute, so "/sensors/5" and
        // "state/presence" give "/sensors/5/state/presence".
        ObjectNode condition = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("address", device + "/" + attribute).put("operator", operator);
        if (value != null) {
            condition.put("value", value);
        }
        conditions.add(new ClipCondition(condition));
        return this;
    }
}

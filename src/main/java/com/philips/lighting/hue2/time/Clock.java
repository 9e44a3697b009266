package com.philips.lighting.hue2.time;

import com.philips.lighting.hue2.model.rule.ConditionBuilder;

/**
 * Where the turn-off of a routine gets the conditions of its rule.
 */
public class Clock {

    public ConditionBuilder conditions() {
        return new ConditionBuilder();
    }
}

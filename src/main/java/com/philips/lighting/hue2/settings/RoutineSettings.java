package com.philips.lighting.hue2.settings;

import com.philips.lighting.hue2.model.rule.ConditionBuilder;

/**
 * Where the start of a routine gets the conditions of its rule.
 */
public class RoutineSettings {

    public ConditionBuilder newBuilder() {
        return new ConditionBuilder();
    }
}

package com.philips.lighting.hue2.common.ruleinfo;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.fragment.routines.wakeup.data.BridgeGroupSource;

import java.util.Collections;
import java.util.List;

/**
 * The rules a schedule starts: those that watch the CLIP sensor whose state the schedule sets.
 */
public class RuleLister {

    /** None for a schedule that sets no sensor. */
    public List<Rule> getRules(Bridge bridge, Schedule schedule) {
        String sensorId = BridgeGroupSource.getSensorId(schedule);
        return sensorId == null ? Collections.<Rule>emptyList() : new BridgeGroupSource(bridge).getRulesOf(sensorId);
    }
}

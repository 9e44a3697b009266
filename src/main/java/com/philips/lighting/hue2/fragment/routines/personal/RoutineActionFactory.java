package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;

/**
 * Makes what a change of a routine does on a bridge.
 */
public class RoutineActionFactory {

    public RoutineAction create(PersonalRoutine routine, Bridge bridge) {
        return new RoutineAction(bridge, routine);
    }
}

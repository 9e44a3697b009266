package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.analytics.Analytics;
import com.philips.lighting.hue2.analytics.PersonalRoutineSavedEvent;

/**
 * Told that a personal routine was saved: how it starts and ends and in how many rooms goes to
 * the analytics.
 */
public class SaveRoutineCallback {

    public void onSaved(PersonalRoutine routine, Bridge bridge) {
        Analytics.track(new PersonalRoutineSavedEvent(routine.getOnTrigger().createLightState(bridge, false).toString(),
                routine.getOffTrigger().createAction(bridge, false).toString(), routine.getGroupIds().size()));
    }
}

package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;

/**
 * Told which start the user chose for a new routine.
 */
public interface CreateRoutineListener {
    /** needsLocation: the start follows the sun, which the bridge knows from its location. */
    void onRoutineTypeSelected(OnTrigger.TriggerType type, boolean needsLocation);
}

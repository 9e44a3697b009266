package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;

/**
 * The choice of a routine's start, as its presenter sees it.
 */
public interface SelectRoutineView {
    /** The start chosen goes to the editor. */
    void onTriggerConfirmed(OnTrigger trigger);

    /** The location permission is needed first. */
    void onLocationExplanationRequested();

    /** The start needs the location, which may not be used. */
    void showLocationError();

    void onDone();
}

package com.philips.lighting.hue2.fragment.routines.personal;

/**
 * The personal routines list, as its presenter sees it.
 */
public interface PersonalRoutineView {
    /** A routine to edit: a new one opens the editor too. */
    void onEditRoutine(PersonalRoutine routine);

    /** The location permission is needed first. */
    void onLocationExplanationRequested();
}

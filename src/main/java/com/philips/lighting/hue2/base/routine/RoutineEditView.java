package com.philips.lighting.hue2.base.routine;

import android.os.Bundle;

import java.util.List;

/**
 * A routine's (or an accessory's) editor. A screen that keeps its settings in
 * BaseRoutineFragment shows those it is given.
 */
public interface RoutineEditView {

    /** The groups chosen for the routine (0: the whole home), with what the choice came with. */
    default void onRoomsSelected(List<Integer> roomIds, Bundle extras) {
    }

    default void displaySettings(Object settings) {
    }
}

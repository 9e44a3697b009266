package com.philips.lighting.hue2.base.routine;

import android.os.Bundle;

import java.util.List;

/**
 * A screen that edits a routine or an accessory and asks the room selection where it acts: the
 * rooms chosen come back to it (id 0: the whole home), with the extras it asked with. A screen
 * that keeps its settings in BaseRoutineFragment shows those it is given.
 */
public interface RoutineEditView {
    void onRoomsSelected(List<Integer> roomIds, Bundle extras);

    default void displaySettings(Object settings) {
    }
}

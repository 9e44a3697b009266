package com.philips.lighting.hue2.base.routine;

import android.os.Bundle;

import java.util.List;

/**
 * A screen that edits settings with rooms in them: it is handed the rooms chosen on the room
 * selection, and shows the settings it is given.
 */
public interface RoutineEditView {
    void onRoomsSelected(List<Integer> roomIds, Bundle extras);

    default void displaySettings(Object settings) {
    }
}

package com.philips.lighting.hue2.fragment.routines.personal;

import com.philips.lighting.hue2.preferences.AppPreferences;

import java.util.List;

/**
 * What the personal routine editor keeps between routines: the rooms of the routine saved last,
 * with which a new routine starts.
 */
public class RoutinePreferences {
    private final AppPreferences preferences;

    public RoutinePreferences(AppPreferences preferences) {
        this.preferences = preferences;
    }

    public List<Integer> getLastRooms() {
        return preferences.getLastRoutineRooms();
    }

    public void setLastRooms(List<Integer> roomIds) {
        preferences.setLastRoutineRooms(roomIds);
    }
}

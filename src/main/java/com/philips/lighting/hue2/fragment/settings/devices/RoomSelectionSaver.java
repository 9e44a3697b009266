package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.fragment.FragmentDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the rooms chosen in the room selection back to the screen that asked (a RoutineEditView),
 * with its extras: only those still on the bridge (the whole home, id 0, always is). Unless the
 * selection already goes back, it goes back to that screen first.
 */
public class RoomSelectionSaver {
    private final MainActivity activity;
    private final boolean goingBack;

    /** goingBack: the selection is left by a back navigation under way. */
    public RoomSelectionSaver(MainActivity activity, boolean goingBack) {
        this.activity = activity;
        this.goingBack = goingBack;
    }

    public void save(List<Integer> roomIds, List<Room> rooms, Bundle extras) {
        final List<Integer> chosen = new ArrayList<>();
        for (int i = 0; i < roomIds.size(); i++) {
            if (roomIds.get(i) == 0 || rooms.get(i) != null) {
                chosen.add(roomIds.get(i));
            }
        }
        if (!goingBack) {
            activity.getFragmentCallbacks().goBack(false);
        }
        new FragmentDispatcher(activity.getSupportFragmentManager()).dispatch(fragment -> {
            if (fragment instanceof RoutineEditView) {
                ((RoutineEditView) fragment).onRoomsSelected(chosen, extras);
                return true;
            }
            return false;
        });
    }
}

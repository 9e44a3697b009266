package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;

import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue2.fragment.FragmentDispatcher;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;
import com.philips.lighting.hue2.state.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Goes on with a new accessory's set-up from the room chosen for it (see continueSetup). Otherwise
 * hands the rooms chosen in the room selection back to the screen that asked (a RoutineEditView),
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
        // A new accessory's set-up goes on from its room (or ends without one); leaving the
        // selection with back does not go on.
        String switchId = extras.getString("DIMMER_IDENTIFIER", extras.getString("TAP_IDENTIFIER"));
        String sensorId = extras.getString("sensorIdentifier");
        if (switchId != null || sensorId != null) {
            if (!goingBack) {
                continueSetup(roomIds, rooms, extras, switchId, sensorId);
            }
            return;
        }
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

    /**
     * A new switch ("DIMMER_IDENTIFIER" or "TAP_IDENTIFIER") gets its default buttons for the first
     * room, a new motion sensor ("sensorIdentifier") its placement advice; with no room chosen
     * (configure later) the set-up ends on the accessories screen.
     */
    private void continueSetup(List<Integer> roomIds, List<Room> rooms, Bundle extras, String switchId, String sensorId) {
        NavigationHelper navigator = activity.getNavigationHelper();
        if (roomIds.isEmpty()) {
            navigator.popBackStackTo(DevicesFragment.class.getSimpleName());
        } else if (switchId != null) {
            ArrayList<String> newLightIds = extras.getStringArrayList("EXTRA_NEW_LIGHT_IDS");
            navigator.navigateToSetupDefaults(defaultsType(extras, rooms.get(0)), roomIds.get(0), switchId,
                    newLightIds == null ? new ArrayList<String>() : newLightIds, false);
        } else {
            navigator.openMotionSensorPlacement(sensorId, roomIds.get(0), true);
        }
    }

    /** A tap's defaults, or a dimmer switch's: white scenes, or brightness alone in a room without white shades. */
    private static SetupDeviceDefaultsFragment.DefaultsType defaultsType(Bundle extras, Room room) {
        if (extras.containsKey("TAP_IDENTIFIER")) {
            return SetupDeviceDefaultsFragment.DefaultsType.TAP;
        }
        if (room == null) {
            return SetupDeviceDefaultsFragment.DefaultsType.DIMMER;
        }
        for (LightPoint light : room.getLights()) {
            if (light.getLightType() != LightType.DIMMABLE && light.getLightType() != LightType.ON_OFF) {
                return SetupDeviceDefaultsFragment.DefaultsType.DIMMER;
            }
        }
        return SetupDeviceDefaultsFragment.DefaultsType.DIMMER_ONLY_WHITES;
    }
}

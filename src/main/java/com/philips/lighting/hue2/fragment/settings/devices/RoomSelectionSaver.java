package com.philips.lighting.hue2.fragment.settings.devices;

import android.os.Bundle;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightType;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.base.routine.RoutineEditView;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.settings.DevicesFragment;
import com.philips.lighting.hue2.fragment.settings.SelectRoomFragment;
import com.philips.lighting.hue2.fragment.settings.devices.setupdefaults.SetupDeviceDefaultsFragment;
import com.philips.lighting.hue2.state.ResourceState;

import java.util.ArrayList;
import java.util.List;

/**
 * What the rooms chosen on the room selection lead to. A new switch (extras "DIMMER_IDENTIFIER" or
 * "TAP_IDENTIFIER") gets its default buttons for the first room, a new motion sensor
 * ("sensorIdentifier") its placement advice; with no room chosen (configure later) the setup ends
 * on the accessories screen. Otherwise the rooms go back to the screen that asked for them (a
 * RoutineEditView). A root save is one made as the selection is left: it does not go back again.
 */
public class RoomSelectionSaver {
    private final MainActivity activity;
    private final boolean isRoot;

    public RoomSelectionSaver(MainActivity activity, boolean isRoot, BridgeCacheHelper cacheHelper) {
        this.activity = activity;
        this.isRoot = isRoot;
    }

    public void save(List<Integer> roomIds, List<Room> rooms, SelectRoomFragment.SelectionType selectionType,
            Bundle extras, boolean addAnimation) {
        ResourceState navigator = activity.getNavigationHelper();
        String switchId = extras.getString("DIMMER_IDENTIFIER", extras.getString("TAP_IDENTIFIER"));
        String sensorId = extras.getString("sensorIdentifier");
        if ((switchId != null || sensorId != null) && roomIds.isEmpty()) {
            navigator.popBackStackTo(DevicesFragment.class.getSimpleName());
        } else if (switchId != null) {
            ArrayList<String> newLightIds = extras.getStringArrayList("EXTRA_NEW_LIGHT_IDS");
            navigator.navigateToSetupDefaults(defaultsType(extras, rooms.get(0)), roomIds.get(0), switchId,
                    newLightIds == null ? new ArrayList<String>() : newLightIds, false);
        } else if (sensorId != null) {
            navigator.openMotionSensorPlacement(sensorId, roomIds.get(0), true);
        } else {
            final List<Integer> chosen = new ArrayList<>(roomIds);
            activity.getEntertainmentManager().forEachFragment(fragment -> {
                if (!(fragment instanceof RoutineEditView) || fragment instanceof SelectRoomFragment) {
                    return false;
                }
                ((RoutineEditView) fragment).onRoomsSelected(chosen, extras);
                return true;
            });
            if (!isRoot) {
                navigator.goBack();
            }
        }
    }

    /** A tap's defaults, or a dimmer switch's: white scenes, or brightness alone in a room without white shades. */
    private static SetupDeviceDefaultsFragment.DefaultsType defaultsType(Bundle extras, Room room) {
        if (extras.containsKey("TAP_IDENTIFIER")) {
            return SetupDeviceDefaultsFragment.DefaultsType.TAP;
        }
        for (LightPoint light : room.getLights()) {
            if (light.getLightType() != LightType.DIMMABLE && light.getLightType() != LightType.ON_OFF) {
                return SetupDeviceDefaultsFragment.DefaultsType.DIMMER;
            }
        }
        return SetupDeviceDefaultsFragment.DefaultsType.DIMMER_ONLY_WHITES;
    }
}

package com.philips.lighting.hue2.fragment.settings.devices.state;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.R;

/**
 * Where to put a motion sensor in a room of the class: a hallway or stairs is crossed, so the
 * sensor goes where one enters; elsewhere it goes in a corner facing the room.
 */
public class PlacementState {
    private final GroupClass groupClass;

    public PlacementState(GroupClass groupClass) {
        this.groupClass = groupClass;
    }

    private boolean isPassage() {
        return groupClass == GroupClass.HALLWAY || groupClass == GroupClass.STAIRCASE;
    }

    public int getPlacementText(Context context) {
        return isPassage() ? R.string.AddSensor_PlacementPassage : R.string.AddSensor_PlacementRoom;
    }

    public int getWebHelpText(Context context) {
        return R.string.AddSensor_PlacementHelp;
    }

    public Drawable getPlacementImage(Context context) {
        return ContextCompat.getDrawable(context, isPassage() ? R.drawable.sensor_placement_passage : R.drawable.sensor_placement_room);
    }
}

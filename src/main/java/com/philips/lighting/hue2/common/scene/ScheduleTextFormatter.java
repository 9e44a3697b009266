package com.philips.lighting.hue2.common.scene;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.domain.model.scene.Scene;

/**
 * The texts and choices that describe what a routine or an accessory does in a room.
 */
public class ScheduleTextFormatter {

    /** The choice that switches the room's lights off. */
    public SceneItem createItem(GroupType roomType, int roomId, Resources resources) {
        return new SceneItem(new Scene(null, resources.getString(R.string.TurnOff), roomId, SceneDefaultType.SceneDefaultTypeLightsOff));
    }
}

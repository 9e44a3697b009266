/*
 * Resolves a room class to its display text via the label resource RoomClassLabels picks and the
 * given Resources.
 */
package com.philips.lighting.hue2.fragment.settings.roomclass;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.adk.common.room.RoomClassLabels;

/**
 * The name shown for a room class.
 */
public class RoomClassNameProvider {
    private final Resources resources;

    public RoomClassNameProvider(Resources resources) {
        this.resources = resources;
    }

    public String getName(GroupClass groupClass) {
        // getString turns the resource id into text for the Resources' current configuration.
        return resources.getString(RoomClassLabels.labelFor(groupClass));
    }
}

/*
 * Turns a group class into its string resource id by reflection on the generated R.string class.
 */
package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue2.R;

/**
 * The text shown for each room class (string GroupClass_&lt;name&gt;).
 */
public final class RoomClassLabels {
    public static final RoomClassLabels INSTANCE = new RoomClassLabels();

    private RoomClassLabels() {
    }

    public static int labelFor(GroupClass groupClass) {
        try {
            // The static field is named after the enum constant, so constant X reads GroupClass_X;
            // a class without such a string throws IllegalArgumentException.
            return R.string.class.getField("GroupClass_" + groupClass.name()).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No label for " + groupClass, e);
        }
    }
}

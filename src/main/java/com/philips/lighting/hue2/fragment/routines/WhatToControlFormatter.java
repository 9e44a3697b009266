/*
 * Turns a routine's WhatToControl into row text: the home gives the home label, while rooms and a
 * zone give group names looked up in the current bridge's state, joined with a comma and a space.
 */
package com.philips.lighting.hue2.fragment.routines;

import android.content.res.Resources;
import android.text.TextUtils;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;

import hue.libraries.hueaction.WhatToControl;

import java.util.ArrayList;
import java.util.List;

/**
 * What a routine controls, as the routine's row says it: the home, the rooms' or the zone's
 * names, or that nothing is chosen yet.
 */
public final class WhatToControlFormatter {
    private WhatToControlFormatter() {
    }

    public static String format(WhatToControl whatToControl, Resources resources) {
        if (whatToControl instanceof WhatToControl.Home) {
            return resources.getString(R.string.My_Home);
        }
        // Anything other than home, rooms or a zone, or a rooms choice with no ids, leaves this
        // list empty, so the row shows the nothing-selected text.
        List<String> names = new ArrayList<>();
        if (whatToControl instanceof WhatToControl.Rooms) {
            for (GroupId room : ((WhatToControl.Rooms) whatToControl).getRoomIds()) {
                names.add(groupName(room));
            }
        } else if (whatToControl instanceof WhatToControl.Zone) {
            names.add(groupName(((WhatToControl.Zone) whatToControl).getZoneId()));
        }
        return names.isEmpty() ? resources.getString(R.string.Routines_NothingSelected) : TextUtils.join(", ", names);
    }

    private static String groupName(GroupId groupId) {
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        // Looks the group up by its number as a string (id 3 as "3"); with no bridge connected or
        // no such group, the name is the empty string.
        Group group = bridge == null ? null : bridge.getBridgeState().getGroup(Integer.toString(groupId.getId()));
        return group == null ? "" : group.getName();
    }
}

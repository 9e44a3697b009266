/*
 * Turns a control selection into the label shown for it. That label is the home string, the
 * no-room string, or the zone or room names joined with ", ", as found on the current bridge.
 */
package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.GroupId;

import hue.libraries.hueaction.WhatToControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Where an action acts, in words: My home, a zone's name, or the rooms' names.
 */
public final class WhereFormatter {
    private WhereFormatter() {
    }

    public static String format(WhatToControl selection, Resources resources) {
        if (selection instanceof WhatToControl.Home) {
            return resources.getString(R.string.My_Home);
        }
        // A zone gives one id and Rooms give their ids in order. Any other selection, null
        // included, leaves the list empty.
        List<Integer> ids = new ArrayList<>();
        if (selection instanceof WhatToControl.Zone) {
            ids.add(((WhatToControl.Zone) selection).getZoneId().getId());
        } else if (selection instanceof WhatToControl.Rooms) {
            for (GroupId id : ((WhatToControl.Rooms) selection).getRoomIds()) {
                ids.add(id.getId());
            }
        }
        // An empty Rooms list or a null selection gives the no-room label.
        if (ids.isEmpty()) {
            return resources.getString(R.string.Controls_NoRoom);
        }
        // Without a current bridge, every id is written as its number.
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        StringBuilder names = new StringBuilder();
        for (Integer id : ids) {
            // Bridge group ids are strings, so the int is converted. An unknown group falls back
            // to its id: rooms 3 and 7 with only 3 known read "Kitchen, 7".
            Group group = bridge == null ? null : bridge.getBridgeState().getGroup(String.valueOf(id));
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(group != null ? group.getName() : String.valueOf(id));
        }
        return names.toString();
    }
}

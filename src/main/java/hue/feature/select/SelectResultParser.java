package hue.feature.select;

import android.content.Intent;

import com.philips.lighting.hue2.adk.common.room.GroupId;

import hue.libraries.hueaction.WhatToControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Reads what the what-to-control screen answered (its WhatToControlActivity result) as the ids of
 * the groups chosen: 0 for the whole home, the rooms, or the zone.
 */
public final class SelectResultParser {
    static final String EXTRA_CURRENT_SELECTION = "hue.features.select.EXTRA.currentselection";

    private SelectResultParser() {
    }

    public static List<Integer> parse(Intent data) {
        WhatToControl selection = data == null ? null : data.getParcelableExtra(EXTRA_CURRENT_SELECTION);
        if (selection instanceof WhatToControl.Home) {
            return Collections.singletonList(0);
        }
        List<Integer> ids = new ArrayList<>();
        if (selection instanceof WhatToControl.Rooms) {
            for (GroupId room : ((WhatToControl.Rooms) selection).getRoomIds()) {
                ids.add(room.getId());
            }
        } else if (selection instanceof WhatToControl.Zone) {
            ids.add(((WhatToControl.Zone) selection).getZoneId().getId());
        }
        return ids;
    }
}

/*
 * Converts in both directions between a list of room ids, where 0 stands for the whole home, and a
 * WhatToControl selection. The list-to-selection direction asks the bridge whether a lone id is a
 * zone. The reverse direction reads the selection from the result intent under
 * EXTRA_CURRENT_SELECTION.
 */
package com.philips.lighting.hue2.fragment.settings.remoteaction;

import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.GroupId;

import hue.libraries.hueaction.WhatToControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Translates between the rooms of an action (0: the whole home) and the what-to-control screen's
 * selection.
 */
public final class SelectResultParser {
    static final String EXTRA_CURRENT_SELECTION = "hue.features.select.EXTRA.currentselection";

    private SelectResultParser() {
    }

    /** The selection of these rooms: the home, a zone, or rooms. */
    public static WhatToControl parse(List<Integer> roomIds, BridgeWrapper bridge) {
        // A 0 anywhere wins over the other ids, so [0, 3] becomes Home.
        if (roomIds.contains(0)) {
            return WhatToControl.Home.INSTANCE;
        }
        // Only a single id can become a zone. Without a bridge, a lone zone id falls through and
        // is treated as a room.
        if (roomIds.size() == 1 && bridge != null && bridge.getBridge() != null) {
            Group group = BridgeGroupsAndLightsKt.getRoomOrZoneGroup(bridge.getBridge(), roomIds.get(0));
            if (group != null && group.getGroupType() == GroupType.ZONE) {
                return new WhatToControl.Zone(new GroupId(roomIds.get(0)));
            }
        }
        // Several ids, or one that is not a zone, become Rooms in the same order, so [3, 5] gives
        // Rooms of 3 and 5.
        List<GroupId> ids = new ArrayList<>();
        for (Integer roomId : roomIds) {
            ids.add(new GroupId(roomId));
        }
        return new WhatToControl.Rooms(ids);
    }

    /** The rooms the what-to-control screen answered with. */
    public static List<Integer> parse(Intent data) {
        // A null intent or a missing extra leaves the selection null. Null matches no branch
        // below, so the result is an empty list.
        WhatToControl selection = data == null ? null : data.getParcelableExtra(EXTRA_CURRENT_SELECTION);
        if (selection instanceof WhatToControl.Home) {
            return Collections.singletonList(0);
        }
        // A mutable list is returned from here on, unlike the Home case's singleton.
        List<Integer> roomIds = new ArrayList<>();
        if (selection instanceof WhatToControl.Zone) {
            roomIds.add(((WhatToControl.Zone) selection).getZoneId().getId());
        } else if (selection instanceof WhatToControl.Rooms) {
            for (GroupId id : ((WhatToControl.Rooms) selection).getRoomIds()) {
                roomIds.add(id.getId());
            }
        }
        return roomIds;
    }
}

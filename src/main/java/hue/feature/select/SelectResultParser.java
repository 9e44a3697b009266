package hue.feature.select;

import android.content.Intent;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue2.adk.common.room.GroupId;
import com.philips.lighting.hue2.common.repository.RoomRepository;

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

    /**
     * The selection to open the what-to-control screen at: nothing, the whole home (group 0), the
     * rooms, or the zone (the first group, when it is no room).
     */
    public static WhatToControl buildWhatToControl(List<Integer> groupIds, RoomRepository repository) {
        if (groupIds.isEmpty()) {
            return WhatToControl.Nothing.INSTANCE;
        }
        if (groupIds.get(0) == 0) {
            return WhatToControl.Home.INSTANCE;
        }
        Group first = repository.getGroup(groupIds.get(0));
        if (first != null && first.getGroupType() != GroupType.ROOM) {
            return new WhatToControl.Zone(new GroupId(groupIds.get(0)));
        }
        List<GroupId> rooms = new ArrayList<>();
        for (Integer groupId : groupIds) {
            rooms.add(new GroupId(groupId));
        }
        return new WhatToControl.Rooms(rooms);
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

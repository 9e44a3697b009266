package com.philips.lighting.hue2.fragment.settings.list;

import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.state.NavigationHelper;

/**
 * A click on a room's header of the lights screen opens that room; the item carries the room's id
 * in its extras.
 */
public class RoomClickListener implements ListItem.ItemClickListener {
    public static final String EXTRA_ROOM_ID = "roomId";

    private final NavigationHelper navigator;

    public RoomClickListener(NavigationHelper navigator) {
        this.navigator = navigator;
    }

    @Override
    public void onItemClick(ListItem item) {
        navigator.openRoom(item.getExtras().getInt(EXTRA_ROOM_ID), null, 0);
    }
}

/*
 * Makes the two kinds of leaving-home row: a fixed explanation header, and a "Where" row whose
 * subtitle names the chosen rooms.
 */
package com.philips.lighting.hue2.fragment.routines.homeandaway.leavinghome;

import android.content.res.Resources;
import android.text.TextUtils;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.Room;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of leaving home: what it does, and its rooms.
 */
public class ListItemFactory {

    public ListItem createHeader() {
        // Fully qualified because this class shares its simple name with the settings
        // ListItemFactory it delegates to.
        SettingsItem header = com.philips.lighting.hue2.fragment.settings.items.ListItemFactory.createDescription(R.string.LeavingHome_Explanation);
        header.setId(R.id.leaving_home_header);
        return header;
    }

    public ListItem createRoomsItem(List<Room> rooms, Resources resources, ListItem.ItemClickListener clickListener) {
        List<String> names = new ArrayList<>();
        for (Room room : rooms) {
            // A room with id 0 is shown as My Home rather than by its own name; e.g. rooms with
            // ids 0 and 3 give "My Home, " followed by room 3's name.
            names.add(room.getId() == 0 ? resources.getString(R.string.My_Home) : room.getName());
        }
        SettingsItem item = com.philips.lighting.hue2.fragment.settings.items.ListItemFactory.create();
        item.setTitleRes(R.string.Where);
        // An empty room list shows the nothing-selected text instead of an empty subtitle.
        item.setSubtitle(names.isEmpty() ? resources.getString(R.string.Routines_NothingSelected) : TextUtils.join(", ", names));
        item.setId(R.id.leaving_home_rooms);
        return item.withClickListener(clickListener);
    }
}

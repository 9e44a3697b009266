/*
 * Turns the presenter's rooms into list rows. Each row shows the room's name, its colour light
 * count and whether it is picked. A click toggles the room through the presenter and sets the
 * row's checkbox to match.
 */
package com.philips.lighting.hue2.fragment.entertainment.rooms;

import android.content.Context;
import android.widget.CheckBox;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.entertainment.items.EntertainmentListItem;
import com.philips.lighting.hue2.fragment.entertainment.presenter.RoomSelectionPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per room with colour lights, checked while picked; a click picks or puts it back.
 */
public class RoomListLoader {
    private final RoomSelectionPresenter presenter;
    private final Context context;

    public RoomListLoader(RoomSelectionPresenter presenter, Context context) {
        this.presenter = presenter;
        this.context = context;
    }

    public List<ListItem> load() {
        List<ListItem> items = new ArrayList<>();
        for (Group room : presenter.getRooms()) {
            // Room identifiers must be numeric; otherwise parseInt throws NumberFormatException.
            int roomId = Integer.parseInt(room.getIdentifier());
            items.add(new EntertainmentListItem(roomId, room.getName(), presenter.getSubtitle(room), presenter.isSelected(roomId), true,
                    row -> {
                        // The checkbox is set from the presenter after the toggle, so it shows the
                        // pick the presenter holds rather than flipping on its own.
                        presenter.toggleRoom(roomId);
                        ((CheckBox) row.findViewById(R.id.right_checkbox)).setChecked(presenter.isSelected(roomId));
                    }));
        }
        return items;
    }
}

package com.philips.lighting.hue2.fragment.settings;

import com.google.common.primitives.Ints;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.MainActivity;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a room selection: the explanation, the whole home (when it may be chosen) and the
 * bridge's rooms with lights, each checked when chosen. A click on a room chooses it or, when
 * chosen with several allowed, lets it go; more rooms than the limit are not taken.
 */
public class RoomSelector {
    private final MainActivity activity;
    private final RoomSelectionListener listener;
    private final SelectRoomFragment.SelectionType selectionType;
    private final Bridge bridge;
    private final RoomRepository rooms;
    private final boolean allowSelectHome;
    private final int subHeaderText;

    public RoomSelector(MainActivity activity, RoomSelectionListener listener, SelectRoomFragment.SelectionType selectionType,
            Bridge bridge, RoomRepository rooms, boolean allowSelectHome, int subHeaderText) {
        this.activity = activity;
        this.listener = listener;
        this.selectionType = selectionType;
        this.bridge = bridge;
        this.rooms = rooms;
        this.allowSelectHome = allowSelectHome;
        this.subHeaderText = subHeaderText;
    }

    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        items.add(ListItemFactory.create().setTitleRes(subHeaderText));
        List<Integer> selected = Ints.asList(listener.getSelectedRoomIds());
        if (allowSelectHome) {
            ListItemBuilder home = ListItemFactory.createCheckableItemBuilder().setTitleRes(R.string.My_Home)
                    .setChecked(listener.getSelectedCount() == 0 && selected.contains(0));
            home.extras.putInt("roomId", 0);
            items.add(home.build(item -> listener.clearSelectionAndGoBack()));
        }
        if (bridge == null) {
            return items;
        }
        for (Room room : rooms.getRooms(bridge, RoomFilter.EXCLUDE_EMPTY_ROOMS)) {
            final int roomId = room.getIdentifier();
            ListItemBuilder row = ListItemFactory.createCheckableItemBuilder().setTitle(room.getName())
                    .setChecked(selected.contains(roomId));
            row.extras.putInt("roomId", roomId);
            items.add(row.build(item -> onRoomClicked(roomId, selected.contains(roomId))));
        }
        return items;
    }

    private void onRoomClicked(int roomId, boolean selected) {
        if (selected && selectionType == SelectRoomFragment.SelectionType.MULTIPLE) {
            listener.onRoomDeselected(roomId);
        } else if (selectionType == SelectRoomFragment.SelectionType.SINGLE || listener.getSelectLimit() < 0
                || listener.getSelectedCount() < listener.getSelectLimit()) {
            listener.onRoomSelected(roomId);
        }
    }
}

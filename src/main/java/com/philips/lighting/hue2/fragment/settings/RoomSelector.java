/*
 * Builds the rows of a room selection screen from the listener's current choice and the
 * repository's non-empty rooms: a question row, an optional whole-home row and one checkable row
 * per room. Toggles go straight to the listener, which holds the selection. Checked and enabled
 * states are worked out once per call, so they show the choice only as it stood when buildItems
 * ran.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.google.common.primitives.Ints;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.repository.RoomRepository;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.fragment.settings.items.CheckableItem;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItemImpl;

import hue.libraries.uicomponents.icons.GroupClassIconMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the room selection: its question, the whole home (when it may be chosen) and the
 * bridge's rooms with lights, each checked as chosen; once the limit is reached the other rooms
 * can no longer be checked.
 */
public class RoomSelector {
    private final Context context;
    private final RoomSelectionListener listener;
    private final SelectRoomFragment.SelectionType selectionType;
    private final Bridge bridge;
    private final RoomRepository repository;
    private final boolean allowSelectHome;
    private final int subHeaderTextRes;

    public RoomSelector(Context context, RoomSelectionListener listener, SelectRoomFragment.SelectionType selectionType,
            Bridge bridge, RoomRepository repository, boolean allowSelectHome, int subHeaderTextRes) {
        this.context = context;
        this.listener = listener;
        this.selectionType = selectionType;
        this.bridge = bridge;
        this.repository = repository;
        this.allowSelectHome = allowSelectHome;
        this.subHeaderTextRes = subHeaderTextRes;
    }

    public List<ListItem> buildItems() {
        List<ListItem> items = new ArrayList<>();
        SettingsItemImpl question = new SettingsItemImpl();
        question.setTitle(subHeaderTextRes);
        items.add(question);
        // Ints.asList wraps the int array as a List, so contains can test the home id 0 and each
        // room id.
        List<Integer> selected = Ints.asList(listener.getSelectedRoomIds());
        if (allowSelectHome) {
            CheckableItem home = new CheckableItem();
            home.setTitle(context.getString(R.string.LocationSelector_AllLights));
            home.setChecked(selected.contains(0));
            // Unchecking the home row does nothing. Checking it hands over to the listener, which
            // clears the room choice and goes back.
            home.setCheckedChangeListener((button, checked) -> {
                if (checked) {
                    listener.clearSelectionAndGoBack();
                }
            });
            items.add(home);
        }
        // Full only for multiple selection with a positive limit. For example, limit 3 with 3
        // rooms chosen gives true, while limit 0 never does, since below 1 means any number.
        boolean full = selectionType == SelectRoomFragment.SelectionType.MULTIPLE
                && listener.getSelectLimit() > 0 && listener.getSelectedCount() >= listener.getSelectLimit();
        GroupClassIconMapper icons = new GroupClassIconMapper();
        for (Room room : repository.getRooms(bridge, RoomFilter.EXCLUDE_EMPTY_ROOMS)) {
            final int roomId = room.getIdentifier();
            CheckableItem item = new CheckableItem();
            item.extras.putInt("roomId", roomId);
            item.setTitle(room.getName());
            item.setIcon(ContextCompat.getDrawable(context, icons.getIconRes(room.getGroupClass())));
            item.setIconTint(Color.WHITE);
            item.setChecked(selected.contains(roomId));
            // Checked rooms stay enabled so they can still be unchecked. With limit 2 and rooms 4
            // and 7 chosen, the row for room 9 is disabled.
            item.setEnabled(item.isChecked() || !full);
            item.setCheckedChangeListener((button, checked) -> {
                if (checked) {
                    listener.onRoomSelected(roomId);
                } else {
                    listener.onRoomDeselected(roomId);
                }
            });
            items.add(item);
        }
        return items;
    }
}

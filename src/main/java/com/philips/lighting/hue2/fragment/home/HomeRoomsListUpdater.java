package com.philips.lighting.hue2.fragment.home;

import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;

import java.util.List;

/**
 * Puts a new list of items into the home adapter. A standard update of the same items in the same
 * order only rebinds them; a forced one, or a changed list, redraws the whole list.
 */
class HomeRoomsListUpdater {
    private final ItemListAdapter adapter;

    HomeRoomsListUpdater(ItemListAdapter adapter) {
        this.adapter = adapter;
    }

    void update(List<ListItem> items, Mode mode) {
        if (mode == Mode.STANDARD && sameIds(adapter.getItems(), items)) {
            for (int i = 0; i < items.size(); i++) {
                adapter.replaceItem(items.get(i), i);
            }
        } else {
            adapter.setItems(items);
        }
    }

    private static boolean sameIds(List<ListItem> current, List<ListItem> items) {
        if (current.size() != items.size()) {
            return false;
        }
        for (int i = 0; i < items.size(); i++) {
            if (current.get(i).getItemId() != items.get(i).getItemId()) {
                return false;
            }
        }
        return true;
    }

    enum Mode {
        STANDARD,
        FORCE
    }
}

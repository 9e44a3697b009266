package com.philips.lighting.hue2.fragment.home;

import com.philips.lighting.hue2.common.list.ItemListAdapter;

/**
 * The home list's adapter: its items keep their ids across reloads, so a reload rebinds a room's
 * card instead of replacing it.
 */
class HomeRoomsAdapter extends ItemListAdapter {
    HomeRoomsAdapter() {
        setHasStableIds(true);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getItemId();
    }
}

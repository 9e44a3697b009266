package com.philips.lighting.hue2.fragment.home;

import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.rooms.RoomsBinder;

import timber.log.Timber;

/**
 * Home's listener of its groups' states: the list itself follows the bridge's updates, so a
 * change is only logged.
 */
class HomeRoomsBinderListener implements RoomsBinder.Listener {
    @Override
    public void onGroupStateChanged(HueGroup group, HueGroup.State state) {
        Timber.d("Group %d is now %s", group.getId(), state);
    }
}

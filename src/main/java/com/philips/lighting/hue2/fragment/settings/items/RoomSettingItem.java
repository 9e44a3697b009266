package com.philips.lighting.hue2.fragment.settings.items;

/**
 * A room of a routine, with what the routine does to it; its group's id is in the extras
 * ("roomId").
 */
public class RoomSettingItem extends SettingsItemImpl {

    public RoomSettingItem(int roomId) {
        extras.putInt("roomId", roomId);
    }

    public int getRoomId() {
        return extras.getInt("roomId");
    }

    @Override
    public long getItemId() {
        return 1000L + getRoomId();
    }
}

package com.philips.lighting.hue2.fragment.routines.homeandaway.cominghome;

import android.content.res.Resources;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.business.behavior.homeandaway.HomeAndAwaySettings;
import com.philips.lighting.hue2.common.list.ItemListAdapter;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.items.CheckableItem;
import com.philips.lighting.hue2.fragment.settings.items.ListItemFactory;
import com.philips.lighting.hue2.fragment.settings.items.SettingsItem;
import com.philips.lighting.hue2.model.RoomScene;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of coming home: whether the device's location is used, each room with what it
 * recalls (its id in the extras, "EXTRA_ROOM_ID"), and the choice of rooms.
 */
public class ComingHomeAdapter extends ItemListAdapter {
    private final Listener listener;

    public ComingHomeAdapter(Listener listener) {
        this.listener = listener;
    }

    public void update(HomeAndAwaySettings settings, Resources resources) {
        List<ListItem> items = new ArrayList<>();
        CheckableItem location = ListItemFactory.createCheckable();
        location.setTitleRes(R.string.HomeAway_Geofence);
        location.setChecked(settings.isActive());
        location.setOnCheckedChangeListener((button, checked) -> listener.setLocationEnabled(checked));
        location.setId(R.id.coming_home_location);
        location.extras.putBoolean("isRemovable", false);
        items.add(location);
        for (final RoomScene roomScene : settings.getRoomScenes()) {
            SettingsItem room = ListItemFactory.create();
            room.setTitle(roomScene.getRoom().getId() == 0 ? resources.getString(R.string.My_Home) : roomScene.getRoom().getName());
            room.setSubtitle(roomScene.getScene().getName());
            room.extras.putInt("EXTRA_ROOM_ID", roomScene.getRoom().getId());
            items.add(room.withClickListener(item -> listener.openSceneSelector(roomScene)));
        }
        SettingsItem rooms = ListItemFactory.create();
        rooms.setTitleRes(R.string.HomeAway_ChooseRooms);
        rooms.setId(R.id.coming_home_rooms);
        rooms.extras.putBoolean("isRemovable", false);
        items.add(rooms.withClickListener(item -> listener.openRoomPicker()));
        setItems(items);
    }

    /** What the rows ask for. */
    public interface Listener {
        void openRoomPicker();

        void setLocationEnabled(boolean enabled);

        void openSceneSelector(RoomScene roomScene);
    }
}

/*
 * Each room becomes one list row, a padded TextView built in code that fills the width, and bind
 * gives it the room's name, a background and a click handler. The owner sets the background and
 * listener after construction, and both are read only at bind or tap time.
 */
package com.philips.lighting.hue2.fragment.scenes.createscene.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.List;

/** A room to pick, by its name; a tap tells the listener. */
public class RoomSelectionItem extends ListItem {
    private final Room room;
    private int backgroundResource;
    private OnRoomClickListener listener;

    public RoomSelectionItem(Room room) {
        this.room = room;
    }

    public void setBackgroundResource(int backgroundResource) {
        this.backgroundResource = backgroundResource;
    }

    public void setOnRoomClickListener(OnRoomClickListener listener) {
        this.listener = listener;
    }

    @Override
    public long getItemId() {
        // The row's id is the room's identifier, not its position in the list.
        return room.getIdentifier();
    }

    @Override
    public View createView(ViewGroup parent) {
        TextView view = new TextView(parent.getContext());
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.room_selection_item_padding);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void bind(View view, List<Object> payloads) {
        ((TextView) view).setText(room.getName());
        // If no background was set, the field is 0, and 0 clears any background the view had.
        view.setBackgroundResource(backgroundResource);
        view.setOnClickListener(v -> {
            // With no listener set, a tap does nothing.
            if (listener != null) {
                listener.onRoomClicked(room);
            }
        });
    }

    public interface OnRoomClickListener {
        void onRoomClicked(Room room);
    }
}

/*
 * Builds the flat row list of the lights screen from a bridge wrapper. Rooms that pass the filter
 * come first, each as a header row followed by one row per light, and lights in no room follow
 * under an unassigned header that takes no clicks. Light rows are counted as they are added, and
 * the total decides the single banner call made at the end of each build. Header and light rows
 * are private list item types that make their own views and bind the click listeners given to the
 * builder.
 */
package com.philips.lighting.hue2.fragment.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.RoomV2;
import com.philips.lighting.hue2.common.callback.ResultCallback;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.fragment.settings.list.LightClickListener;
import com.philips.lighting.hue2.fragment.settings.list.RoomClickListener;

import java.util.ArrayList;
import java.util.List;

import hue.libraries.uicomponents.list.HeaderView;

/**
 * The rows of the lights screen: each room's header followed by its lights (from the light cache),
 * then the lights in no room under a header of their own. The banner listener is told whether the
 * bridge has no lights at all.
 */
class RoomItemsBuilder {
    private final Context context;
    private final ListItem.ItemClickListener roomListener;
    private final ListItem.ItemClickListener lightListener;
    private final ResultCallback<Boolean> bannerListener;

    RoomItemsBuilder(Context context, ListItem.ItemClickListener roomListener, ListItem.ItemClickListener lightListener,
            ResultCallback<Boolean> bannerListener) {
        this.context = context;
        this.roomListener = roomListener;
        this.lightListener = lightListener;
        this.bannerListener = bannerListener;
    }

    /**
     * Each call starts a fresh list and count. If every room has no lights and there are no
     * unassigned lights, lightCount stays 0 and the banner listener gets true before the list is
     * returned.
     */
    List<ListItem> build(EmptyRoomFilter filter, BridgeWrapper bridgeWrapper) {
        List<ListItem> items = new ArrayList<>();
        int lightCount = 0;
        for (RoomV2 room : bridgeWrapper.getRooms(filter)) {
            HeaderItem header = new HeaderItem(room.getName(), room.getId(), roomListener);
            // The marker flags the row as a room header, and the room id goes under the room click
            // listener's key so the row carries its room into a click.
            header.getExtras().putBoolean("roomHeaderMarker", true);
            header.getExtras().putInt(RoomClickListener.EXTRA_ROOM_ID, room.getId());
            items.add(header);
            lightCount += addLights(items, room.getLights());
        }
        List<Light> unassigned = bridgeWrapper.getOrderedUnAssignedLights();
        // The unassigned header is added only when there are lights to put under it.
        if (!unassigned.isEmpty()) {
            // Room id -1 gives this header the item id -2 - (-1) = -1, and the null listener
            // leaves it with no click handler.
            items.add(new HeaderItem(context.getString(R.string.Lights_Unassigned), -1, null));
            lightCount += addLights(items, unassigned);
        }
        bannerListener.onResult(lightCount == 0);
        return items;
    }

    /**
     * Returns the number of lights given, which is also the number of rows added, so the caller
     * can sum lights across rooms.
     */
    private int addLights(List<ListItem> items, List<Light> lights) {
        for (Light light : lights) {
            LightItem item = new LightItem(light, lightListener);
            item.getExtras().putString(LightClickListener.EXTRA_LIGHT_ID, light.uniqueIdentifier);
            items.add(item);
        }
        return lights.size();
    }

    /** A room's name above its lights; a click goes to the listener, when there is one. */
    private static final class HeaderItem extends ListItem {
        private final String title;
        private final int roomId;
        private final ListItem.ItemClickListener listener;

        HeaderItem(String title, int roomId, ListItem.ItemClickListener listener) {
            this.title = title;
            this.roomId = roomId;
            this.listener = listener;
        }

        /**
         * Worked ids: room 3 gives -5, room 0 gives -2, and the unassigned header gives -1.
         */
        @Override
        public long getItemId() {
            // Negative, so that it never meets a light's id.
            return -2L - roomId;
        }

        @Override
        public View createView(ViewGroup parent) {
            HeaderView view = new HeaderView(parent.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return view;
        }

        @Override
        public void bind(View view, List<Object> payloads) {
            ((HeaderView) view).setTitle(title);
            // Binding null when there is no listener also clears any handler left on a reused
            // view.
            view.setOnClickListener(listener == null ? null : v -> listener.onItemClick(this));
        }
    }

    /** A light's name with the icon that leads to its details. */
    private static final class LightItem extends ListItem {
        private final Light light;
        private final ListItem.ItemClickListener listener;

        LightItem(Light light, ListItem.ItemClickListener listener) {
            this.light = light;
            this.listener = listener;
        }

        @Override
        public long getItemId() {
            // Uses the hash of the same unique identifier that is put in the row's extras, so a
            // light keeps its item id from one build to the next.
            return light.uniqueIdentifier.hashCode();
        }

        @Override
        public boolean isUnreachable() {
            return !light.isReachable();
        }

        @Override
        public View createView(ViewGroup parent) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_light, parent, false);
        }

        @Override
        public void bind(View view, List<Object> payloads) {
            ((TextView) view.findViewById(R.id.list_item_title)).setText(light.getName());
            // Light rows always get the builder's light listener, and a click passes this row to
            // it.
            view.setOnClickListener(v -> listener.onItemClick(this));
        }
    }
}

/*
 * Builds a switch's settings rows in a fixed order: device, where, the buttons supplied by a
 * subclass, restore, delete. Every row that needs a click handler is made through row(), which
 * stores its "itemType" in the extras and wires it to the shared listener. ItemActions then
 * switches on that stored type and reads the room and button the scene rows carry, so the keys
 * written here and read there must stay in step. The room names for the where row and the scene
 * rows come from the same resolveRooms call on the settings' room selection.
 */
package com.philips.lighting.hue2.fragment.settings.controls;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.base.controls.SwitchControl;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.rooms.Room;
import com.philips.lighting.hue2.common.rules.switches.ButtonId;
import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.domain.model.scene.Scene;
import com.philips.lighting.hue2.fragment.settings.SensorSettings;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a switch's settings: the switch itself, where it works, its buttons (each scene
 * button with its scene in every room), restore defaults and delete. A row carries its kind in
 * its extras ("itemType"); a scene row its room ("itemData_1") and button ("relativePosition").
 */
public abstract class SensorItemFactory {
    /**
     * Values stored under "itemType"; ItemActions dispatches on exactly these strings.
     */
    public static final String TYPE_DEVICE = "itemTypeDevice";
    public static final String TYPE_WHERE = "itemTypeWhere";
    public static final String TYPE_BUTTON = "itemTypeButton";
    public static final String TYPE_SCENE = "itemTypeScene";
    public static final String TYPE_CLEAR = "itemTypeClear";
    public static final String TYPE_RESTORE = "itemTypeRestore";
    public static final String TYPE_DELETE = "itemTypeDelete";

    /** What a click on a row does. */
    public abstract static class ItemActions implements ListItem.ItemClickListener {
        @Override
        public void onItemClick(ListItem item) {
            // A row without a type gets "" and falls to the default branch, where nothing happens.
            String type = item.extras.getString("itemType", "");
            switch (type) {
                case TYPE_WHERE:
                    onWhereClicked();
                    break;
                case TYPE_SCENE:
                    // The scene is null when the row carries no SceneItem, as happens for a button
                    // with no control in that room.
                    Scene scene = item instanceof ListItemBuilder && ((ListItemBuilder) item).getScene() != null
                            ? ((ListItemBuilder) item).getScene().getScene() : null;
                    onSceneClicked(item.extras.getInt("itemData_1"), scene, item.extras.getInt("relativePosition"));
                    break;
                case TYPE_CLEAR:
                    // The stored button index is used as an ordinal of ButtonId, so getIndex()
                    // must match the enum's declaration order.
                    onButtonCleared(ButtonId.values()[item.extras.getInt("relativePosition")]);
                    break;
                case TYPE_RESTORE:
                    onRestoreClicked();
                    break;
                case TYPE_DELETE:
                    onDeleteClicked();
                    break;
                case TYPE_DEVICE:
                    onDetailsClicked();
                    break;
                default:
                    break;
            }
        }

        protected abstract void onButtonCleared(ButtonId identifier);

        protected abstract void onDeleteClicked();

        /**
         * An optional hook; clicking the device row does nothing unless a subclass overrides it.
         */
        protected void onDetailsClicked() {
        }

        protected abstract void onWhereClicked();

        protected abstract void onSceneClicked(int roomId, Scene scene, int relativePosition);

        /**
         * An optional hook; restore clicks do nothing unless overridden.
         */
        protected void onRestoreClicked() {
        }
    }

    protected final Context context;
    protected final SensorSettings settings;
    protected final ListItem.ItemClickListener actions;

    protected SensorItemFactory(Context context, SensorSettings settings, ListItem.ItemClickListener actions) {
        this.context = context;
        this.settings = settings;
        this.actions = actions;
    }

    /** The rows, name excluded. */
    public List<ListItem> get() {
        List<ListItem> items = new ArrayList<>();
        items.add(createDeviceItem());
        List<Integer> rooms = settings.getRoomSelection();
        // isHome is true only when the whole selection is room 0: [0] gives count 1 and true, [0,
        // 3] gives false.
        items.add(createWhereItem(rooms.size(), rooms.size() == 1 && rooms.get(0) == 0, false));
        addButtons(items);
        items.add(row(TYPE_RESTORE).setTitleRes(R.string.Button_RestoreToDefaults));
        items.add(row(TYPE_DELETE).setTitleRes(R.string.Button_Delete));
        return items;
    }

    /** The buttons' rows. */
    protected abstract void addButtons(List<ListItem> items);

    /** The switch: its kind and whether it is reachable; it carries the switch's id ("deviceId"). */
    protected ListItem createDeviceItem() {
        Sensor sensor = settings.getSensor();
        // With no sensor the row keeps only its title and carries no "deviceId", so
        // DeviceItemFinder won't find it.
        ListItemBuilder item = row(TYPE_DEVICE).setTitle(context.getString(getDeviceNameRes()));
        if (sensor != null) {
            item.extras.putString("deviceId", sensor.getIdentifier());
            Boolean reachable = sensor.getConfiguration().getReachable();
            // Only an explicit FALSE shows the unreachable text; null or TRUE leaves the subtitle
            // empty.
            item.setSubtitle(Boolean.FALSE.equals(reachable) ? context.getString(R.string.Details_Unreachable) : "");
        }
        return item;
    }

    protected abstract int getDeviceNameRes();

    /** Where the switch works: the rooms' names (the whole home as My home). */
    public ListItem createWhereItem(int roomCount, boolean isHome, boolean highlighted) {
        // Names are joined with ", ", and room 0 shows as My home: rooms 0 and a room named
        // Kitchen give "My home, Kitchen".
        StringBuilder names = new StringBuilder();
        for (Room room : settings.resolveRooms(settings.getRoomSelection(), false)) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(room.getIdentifier() == 0 ? context.getString(R.string.My_Home) : room.getName());
        }
        ListItemBuilder item = row(TYPE_WHERE).setTitleRes(R.string.Where)
                .setSubtitle(roomCount == 0 ? context.getString(R.string.Controls_NoRoom) : names.toString());
        return item;
    }

    /** A scene button: its title row, its scene in every room, and (when set) a row that clears it. */
    protected void addSceneButton(List<ListItem> items, ButtonId button, int titleRes, boolean clearable) {
        // The header carries the button index, but its type has no case in ItemActions, so
        // clicking it does nothing.
        ListItemBuilder header = row(TYPE_BUTTON).setTitleRes(titleRes);
        header.extras.putInt("relativePosition", button.getIndex());
        items.add(header);
        for (Room room : settings.resolveRooms(settings.getRoomSelection(), false)) {
            // A null control means the button sets no scene in this room; the subtitle then says
            // so and the row gets no SceneItem.
            SwitchControl control = settings.getControl(button, room.getIdentifier());
            ListItemBuilder scene = row(TYPE_SCENE)
                    .setTitle(room.getIdentifier() == 0 ? context.getString(R.string.My_Home) : room.getName())
                    .setSubtitle(control == null ? context.getString(R.string.Controls_NoScene) : control.scene.getName());
            // ItemActions reads these two values back when the row is clicked.
            scene.extras.putInt("itemData_1", room.getIdentifier());
            scene.extras.putInt("relativePosition", button.getIndex());
            if (control != null) {
                scene.setScene(new SceneItem(control.scene));
            }
            items.add(scene);
        }
        // The clear row appears only for clearable buttons that currently have something assigned.
        if (clearable && !settings.isButtonEmpty(button)) {
            ListItemBuilder clear = row(TYPE_CLEAR).setTitleRes(R.string.Controls_ClearButton);
            clear.extras.putInt("relativePosition", button.getIndex());
            items.add(clear);
        }
    }

    /**
     * Each typed row is built against the shared click listener.
     */
    protected ListItemBuilder row(String type) {
        ListItemBuilder row = new ListItemBuilder();
        row.extras.putString("itemType", type);
        row.build(actions);
        return row;
    }

    /** A row that only says something. */
    protected ListItemBuilder textRow(int titleRes, int subtitleRes) {
        // Not made through row(), so it gets no "itemType" and isn't built with the listener.
        return new ListItemBuilder().setTitleRes(titleRes).setSubtitleRes(subtitleRes);
    }
}

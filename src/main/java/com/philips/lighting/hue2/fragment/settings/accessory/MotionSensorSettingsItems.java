/*
 * Builds the list rows of a motion sensor's settings screen from a PresenceSensorCommand. update
 * swaps in new settings, and get builds fresh rows from them on each call. The exception is the
 * name field, a single object kept for the life of this class, whose value update leaves alone
 * while it is being typed. A configured sensor gets room, time, timeout and sensitivity rows, any
 * other state gets a restore row, and delete comes last either way.
 */
package com.philips.lighting.hue2.fragment.settings.accessory;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Scene;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.list.ListItem;
import com.philips.lighting.hue2.common.rule.sensor.presence.RoomSetting;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.DefaultSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.StoredSceneAction;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.common.scene.SceneItem;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.domain.bridge.accessory.ConfigurationState;
import com.philips.lighting.hue2.fragment.settings.items.ListItemBuilder;
import com.philips.lighting.hue2.view.formfield.actions.FormFieldActionsListener;
import com.philips.lighting.hue2.view.formfield.items.TextFormFieldItem;
import com.philips.lighting.hue2.view.formfield.validation.TextLengthValidator;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rows of a motion sensor's settings: its name; where it is (each room with its scene by day,
 * at night and what happens without motion); when day and night start; the timeout; the
 * sensitivities; help, restore and delete. Each row carries its kind in its extras ("itemType"),
 * a scene row its room ("itemData_1"), a room's rows the room ("roomId").
 */
public class MotionSensorSettingsItems {

    /** The kinds of rows. */
    public enum ItemType {
        /**
         * The ids are fixed numbers kept apart from the ordinals, and fromId maps them back by a
         * linear search.
         */
        NAME(0), WHERE(1), ROOM(2), DAYTIME(3), NIGHTTIME(4), SCENE_SELECTION_DAY(5), SCENE_SELECTION_NIGHT(6),
        TIMEOUT(7), OFF_ACTION(8), WEBHELP(9), SENSITIVITY_LIGHT(10), SENSITIVITY_MOTION(11), DELETE_BUTTON(12),
        RESTORE_BUTTON(13);

        private final int id;

        ItemType(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /** The kind with this id; null for none. */
        public static ItemType fromId(int id) {
            for (ItemType type : values()) {
                if (type.id == id) {
                    return type;
                }
            }
            return null;
        }
    }

    private final Context context;
    private final ListItem.ItemClickListener clickListener;
    /**
     * The same field object is returned by every call to get, so its typed text and its editing
     * state survive rebuilds.
     */
    private final TextFormFieldItem nameItem = new TextFormFieldItem();
    private PresenceSensorCommand settings;

    public MotionSensorSettingsItems(Context context, PresenceSensorCommand settings,
            ListItem.ItemClickListener clickListener, FormFieldActionsListener nameListener) {
        this.context = context;
        this.clickListener = clickListener;
        nameItem.setValidator(new TextLengthValidator(1, 32));
        nameItem.setActionsListener(nameListener);
        nameItem.extras.putSerializable("itemType", ItemType.NAME);
        // update sets the current value first; the original value is set only here, so later
        // updates never move it.
        update(settings);
        if (settings != null) {
            nameItem.setOriginalValue(settings.getName());
        }
    }

    /** The settings to show. */
    public void update(PresenceSensorCommand newSettings) {
        settings = newSettings;
        // While the name is being typed, new settings do not overwrite the text.
        if (newSettings != null && !nameItem.isEditing()) {
            nameItem.setValue(newSettings.getName());
        }
    }

    /** Whether the name is being typed. */
    public boolean isEditing() {
        return nameItem.isEditing();
    }

    /** The rows for the settings. */
    public List<ListItem> get() {
        List<ListItem> items = new ArrayList<>();
        // Without settings there are no rows at all, not even the name.
        if (settings == null) {
            return items;
        }
        items.add(nameItem);
        // Only the CONFIGURED state shows the full set; any other state offers restore and delete.
        boolean configured = settings.getConfigurationState() == ConfigurationState.CONFIGURED;
        if (configured) {
            items.add(row(ItemType.WHERE).setTitleRes(R.string.Where).setSubtitle(roomNames()));
            for (RoomSetting room : settings.getRoomSettings()) {
                addRoom(items, room);
            }
            items.add(row(ItemType.DAYTIME).setTitle(context.getString(R.string.Sensor_DayStarts))
                    .setSubtitle(format(settings.getDayStartTime())));
            items.add(row(ItemType.NIGHTTIME).setTitle(context.getString(R.string.Sensor_NightStarts))
                    .setSubtitle(format(settings.getNightStartTime())));
            // The timeout is divided by 60 and rounded down, with at least 1, so 300 gives 5, and
            // both 90 and 30 give 1.
            int minutes = Math.max(1, settings.getTimeout() / 60);
            items.add(row(ItemType.TIMEOUT).setTitle(context.getString(R.string.Sensor_Timeout))
                    .setSubtitle(context.getResources().getQuantityString(R.plurals.Sensor_TimeoutMinutes, minutes, minutes)));
            items.add(row(ItemType.SENSITIVITY_MOTION).setTitleRes(R.string.Sensor_MotionSensitivity)
                    .setSubtitleRes(settings.getMotionSensitivity().getLabelResId()));
            // The light sensitivity row carries no subtitle.
            items.add(row(ItemType.SENSITIVITY_LIGHT).setTitleRes(R.string.Sensor_DaylightSensitivity));
            items.add(row(ItemType.WEBHELP).setTitleRes(R.string.AddSensor_PlacementHelp));
        } else {
            items.add(row(ItemType.RESTORE_BUTTON).setTitleRes(R.string.Button_RestoreToDefaults)
                    .setSubtitle(context.getString(R.string.Sensor_NotConfigured)));
        }
        items.add(row(ItemType.DELETE_BUTTON).setTitleRes(R.string.Button_Delete));
        return items;
    }

    private void addRoom(List<ListItem> items, RoomSetting room) {
        // The group id is parsed once, and the same number goes into every row of this room.
        int roomId = Integer.parseInt(room.group.getIdentifier());
        // The room header has no item type and does not go through row, so it gets no click
        // listener.
        ListItemBuilder header = new ListItemBuilder().setTitle(room.group.getName());
        header.extras.putInt("roomId", roomId);
        items.add(header);

        ListItemBuilder day = row(ItemType.SCENE_SELECTION_DAY).setTitleRes(R.string.Sensor_SelectSceneDay)
                .setSubtitle(nameOf(room.dayAction));
        day.setScene(sceneOf(room.dayAction, roomId));
        day.extras.putInt("itemData_1", roomId);
        items.add(day);

        ListItemBuilder night = row(ItemType.SCENE_SELECTION_NIGHT).setTitleRes(R.string.Sensor_SelectSceneNight)
                .setSubtitle(nameOf(room.nightAction));
        night.setScene(sceneOf(room.nightAction, roomId));
        night.extras.putInt("itemData_1", roomId);
        items.add(night);

        ListItemBuilder off = row(ItemType.OFF_ACTION).setTitleRes(R.string.Sensor_TurnOff_Explanation)
                .setSubtitle(context.getString(room.offAction == PresenceSensorCommand.OffAction.DONOTHING
                        ? R.string.Scene_DoNothing : R.string.TurnOff));
        off.extras.putInt("roomId", roomId);
        items.add(off);
    }

    /**
     * Every row that has a kind gets it, and the one click listener, here.
     */
    private ListItemBuilder row(ItemType type) {
        ListItemBuilder row = new ListItemBuilder();
        row.extras.putSerializable("itemType", type);
        row.build(clickListener);
        return row;
    }

    /**
     * Room names joined with commas in the order of getRoomSettings; empty when there are none.
     */
    private String roomNames() {
        StringBuilder names = new StringBuilder();
        for (RoomSetting room : settings.getRoomSettings()) {
            if (names.length() > 0) {
                names.append(", ");
            }
            names.append(room.group.getName());
        }
        return names.toString();
    }

    /**
     * Locale.US keeps the digits ASCII, and each part is zero-padded to two places, so 7 and 5
     * give "07:05".
     */
    private static String format(TimePatternTime time) {
        return String.format(Locale.US, "%02d:%02d", time.getHour(), time.getMinute());
    }

    /**
     * A null action reads as do nothing, and a default type shows its recipe or the turn-off text
     * when it has none; a stored scene shows its bridge name, or its id when it is not found.
     */
    private String nameOf(SceneAction action) {
        if (action == null) {
            return context.getString(R.string.Scene_DoNothing);
        }
        if (action instanceof DefaultSceneAction) {
            SceneDefaultType type = ((DefaultSceneAction) action).getType();
            return type.getRecipe() != null ? type.getRecipe() : context.getString(R.string.TurnOff);
        }
        String sceneId = ((StoredSceneAction) action).getSceneId();
        Scene scene = findScene(sceneId);
        return scene != null ? scene.getName() : sceneId;
    }

    /**
     * Only a stored scene gets an id; a null action becomes the do-nothing default type, and the
     * name always comes from nameOf.
     */
    private SceneItem sceneOf(SceneAction action, int roomId) {
        com.philips.lighting.hue2.domain.model.scene.Scene scene;
        if (action == null) {
            scene = new com.philips.lighting.hue2.domain.model.scene.Scene(null, nameOf(null), roomId,
                    SceneDefaultType.SceneDefaultTypeDoNothing);
        } else if (action instanceof DefaultSceneAction) {
            scene = new com.philips.lighting.hue2.domain.model.scene.Scene(null, nameOf(action), roomId,
                    ((DefaultSceneAction) action).getType());
        } else {
            scene = new com.philips.lighting.hue2.domain.model.scene.Scene(((StoredSceneAction) action).getSceneId(),
                    nameOf(action), roomId, SceneDefaultType.SceneDefaultTypeNone);
        }
        return new SceneItem(scene);
    }

    /**
     * Looks in the current bridge, not in a passed one; null when there is no bridge or no scene
     * with that id.
     */
    private static Scene findScene(String sceneId) {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getBridgeWrapper();
        if (wrapper == null || wrapper.getBridge() == null) {
            return null;
        }
        for (Scene scene : wrapper.getBridge().getBridgeState().getScenes()) {
            if (scene.getIdentifier().equals(sceneId)) {
                return scene;
            }
        }
        return null;
    }
}

/*
 * Holds a motion sensor's settings and changes them by copying. Each with method and toggleRoom
 * makes a copy through the private copy constructor, changes the copy and returns it, and leaves
 * the receiver as it was. Rooms sit in a list in the order they were added, and indexOf finds them
 * by group identifier, so each lookup scans the list. A command starts from a MotionSensor with no
 * rooms. isSameAs compares two commands room by room in order, then setting by setting.
 */
package com.philips.lighting.hue2.data.sensor;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.common.rule.sensor.presence.RoomSetting;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.DefaultSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.domain.bridge.accessory.ConfigurationState;
import com.philips.lighting.hue2.fragment.settings.devices.MotionSensitivity;
import com.philips.lighting.hue2.fragment.settings.accessory.MotionSensorSettingsItems;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A motion sensor's behaviour as the app sets it up: its name, the rooms it switches on (the
 * scene by day and at night in each, and whether the lights go off when no motion was seen for
 * the timeout), when the day and the night start, the motion sensitivity and the daylight
 * threshold (lights come on only when darker). Each change makes a new command.
 */
public class PresenceSensorCommand implements Serializable {
    /** A room's lights when no motion was seen for the timeout. */
    public enum OffAction {
        DONOTHING,
        TURNOFF
    }

    public enum DayPart {
        DAY,
        NIGHT
    }

    /** Fifteen minutes. */
    public static final int DEFAULT_TIMEOUT = 900;
    /**
     * These are hours. The matching minute fields start at 0, so a new command's day begins at
     * 8:00 and its night at 23:00.
     */
    public static final int DEFAULT_DAY_START = 8;
    public static final int DEFAULT_NIGHT_START = 23;
    /**
     * Kept only when the sensor gives no dark threshold: the constructor leaves it when the light
     * level sensor or its threshold is null.
     */
    public static final int DEFAULT_THRESHOLD = 16000;

    private String name;
    /**
     * withRoom replaces an entry that has the same group identifier instead of adding a second
     * one.
     */
    private ArrayList<RoomSetting> roomSettings = new ArrayList<>();
    private int dayStartHour = DEFAULT_DAY_START;
    private int dayStartMinute;
    private int nightStartHour = DEFAULT_NIGHT_START;
    private int nightStartMinute;
    private int timeout = DEFAULT_TIMEOUT;
    private MotionSensitivity motionSensitivity = MotionSensitivity.MEDIUM;
    private int lightSensitivity = DEFAULT_THRESHOLD;
    /**
     * A new command counts as CONFIGURED until withConfigurationState sets another state.
     */
    private ConfigurationState configurationState = ConfigurationState.CONFIGURED;

    /** The sensor with no rooms yet; its name, sensitivity and threshold as it has them. */
    public PresenceSensorCommand(MotionSensor accessory) {
        // The timeout and the day and night start times are not read from the accessory; they keep
        // their defaults.
        name = accessory.getName();
        motionSensitivity = MotionSensitivity.fromConfiguration(accessory.getConfiguration());
        // getThresholdDark returns a reference that can be null, and assigning null to the int
        // would throw NullPointerException, so both checks come first.
        if (accessory.getLightLevelSensor() != null && accessory.getLightLevelSensor().getThresholdDark() != null) {
            lightSensitivity = accessory.getLightLevelSensor().getThresholdDark();
        }
    }

    private PresenceSensorCommand(PresenceSensorCommand other) {
        name = other.name;
        // The list is copied, so adding, replacing or removing rooms in the copy leaves this
        // command's list as it was. The RoomSetting objects are shared, and the with methods swap
        // in new RoomSetting objects rather than changing them.
        roomSettings = new ArrayList<>(other.roomSettings);
        dayStartHour = other.dayStartHour;
        dayStartMinute = other.dayStartMinute;
        nightStartHour = other.nightStartHour;
        nightStartMinute = other.nightStartMinute;
        timeout = other.timeout;
        motionSensitivity = other.motionSensitivity;
        lightSensitivity = other.lightSensitivity;
        configurationState = other.configurationState;
    }

    /**
     * Every with method and toggleRoom starts from this copy.
     */
    public PresenceSensorCommand copy() {
        return new PresenceSensorCommand(this);
    }

    public String getName() {
        return name;
    }

    public PresenceSensorCommand withName(String newName) {
        PresenceSensorCommand changed = copy();
        changed.name = newName;
        return changed;
    }

    public List<RoomSetting> getRoomSettings() {
        // Returns the list this command holds, not a copy.
        return roomSettings;
    }

    /** The identifiers of the rooms, in order. */
    public List<Integer> getRooms() {
        List<Integer> rooms = new ArrayList<>();
        for (RoomSetting room : roomSettings) {
            // Integer.valueOf parses the identifier string, so "3" gives 3 and a non-numeric
            // identifier throws NumberFormatException.
            rooms.add(Integer.valueOf(room.group.getIdentifier()));
        }
        return rooms;
    }

    /**
     * The first room whose identifier equals roomId wins; the result is -1 when none does.
     */
    private int indexOf(String roomId) {
        for (int i = 0; i < roomSettings.size(); i++) {
            if (roomSettings.get(i).group.getIdentifier().equals(roomId)) {
                return i;
            }
        }
        return -1;
    }

    /** The room with its settings: new rooms come on in bright light by day and night light at night, and go off. */
    public PresenceSensorCommand withRoom(Group group, SceneAction dayAction, SceneAction nightAction, OffAction offAction) {
        PresenceSensorCommand changed = copy();
        RoomSetting room = new RoomSetting(new RoomSetting.GroupInfo(group.getIdentifier(), group.getName(), group.getLightIds()),
                dayAction, nightAction, offAction);
        // indexOf reads this command's list, which holds the same rooms in the same positions as
        // the fresh copy, so the index fits the copy. With rooms [1, 4], group 4 replaces index 1
        // and keeps its place, while group 7 is appended.
        int index = indexOf(group.getIdentifier());
        if (index < 0) {
            changed.roomSettings.add(room);
        } else {
            changed.roomSettings.set(index, room);
        }
        return changed;
    }

    /** These rooms, in this order; rooms already set keep their settings. */
    public PresenceSensorCommand withRooms(List<Group> groups) {
        PresenceSensorCommand changed = copy();
        // Starts from an empty list, so the result holds the given groups in the given order and
        // drops rooms that are not among them.
        changed.roomSettings = new ArrayList<>();
        for (Group group : groups) {
            // Looks in this original command, so a room it already has keeps its day, night and
            // off actions.
            int index = indexOf(group.getIdentifier());
            if (index >= 0) {
                changed.roomSettings.add(roomSettings.get(index));
            } else {
                // The identifier must parse as an int; a non-numeric one throws
                // NumberFormatException. A new room gets the bright default scene by day, the
                // night light default at night, and TURNOFF.
                int groupId = Integer.parseInt(group.getIdentifier());
                // withRoom makes another copy, and assigning it back to changed lets the loop go
                // on with the new room appended.
                changed = changed.withRoom(group, new DefaultSceneAction(groupId, SceneDefaultType.SceneDefaultTypeBright),
                        new DefaultSceneAction(groupId, SceneDefaultType.SceneDefaultTypeNightlight), OffAction.TURNOFF);
            }
        }
        return changed;
    }

    /** Without the room (as a swiped room row asks). */
    public PresenceSensorCommand toggleRoom(String roomId) {
        PresenceSensorCommand changed = copy();
        // An unknown room id returns an unchanged copy.
        int index = indexOf(roomId);
        if (index >= 0) {
            changed.roomSettings.remove(index);
        }
        return changed;
    }

    /** The room's scene by day or at night (by the item type); null: nothing happens. */
    public PresenceSensorCommand withSceneAction(String roomId, SceneAction action, MotionSensorSettingsItems.ItemType sceneType) {
        PresenceSensorCommand changed = copy();
        int index = indexOf(roomId);
        if (index >= 0) {
            RoomSetting room = roomSettings.get(index);
            // Any item type other than SCENE_SELECTION_DAY, null included, sets the night action.
            // The other action and the off action carry over from the existing RoomSetting.
            boolean day = sceneType == MotionSensorSettingsItems.ItemType.SCENE_SELECTION_DAY;
            changed.roomSettings.set(index, new RoomSetting(room.group, day ? action : room.dayAction,
                    day ? room.nightAction : action, room.offAction));
        }
        return changed;
    }

    public OffAction getOffAction(String roomId) {
        int index = indexOf(roomId);
        // Null for a room this command does not have.
        return index < 0 ? null : roomSettings.get(index).offAction;
    }

    public PresenceSensorCommand withOffAction(String roomId, OffAction offAction) {
        PresenceSensorCommand changed = copy();
        int index = indexOf(roomId);
        // An unknown room id returns an unchanged copy.
        if (index >= 0) {
            RoomSetting room = roomSettings.get(index);
            changed.roomSettings.set(index, new RoomSetting(room.group, room.dayAction, room.nightAction, offAction));
        }
        return changed;
    }

    public TimePatternTime getDayStartTime() {
        return new TimePatternTime(dayStartHour, dayStartMinute);
    }

    public TimePatternTime getNightStartTime() {
        return new TimePatternTime(nightStartHour, nightStartMinute);
    }

    public PresenceSensorCommand withTime(TimePatternTime time, DayPart dayPart) {
        PresenceSensorCommand changed = copy();
        // Any dayPart other than DAY, NIGHT or null, sets the night start. Only the hour and
        // minute are kept.
        if (dayPart == DayPart.DAY) {
            changed.dayStartHour = time.getHour();
            changed.dayStartMinute = time.getMinute();
        } else {
            changed.nightStartHour = time.getHour();
            changed.nightStartMinute = time.getMinute();
        }
        return changed;
    }

    /** Seconds without motion before the lights go off. */
    public int getTimeout() {
        return timeout;
    }

    public PresenceSensorCommand withTimeout(int newTimeout) {
        PresenceSensorCommand changed = copy();
        // Stored as given, in seconds.
        changed.timeout = newTimeout;
        return changed;
    }

    public MotionSensitivity getMotionSensitivity() {
        return motionSensitivity;
    }

    public PresenceSensorCommand withMotionSensitivity(MotionSensitivity sensitivity) {
        PresenceSensorCommand changed = copy();
        changed.motionSensitivity = sensitivity;
        return changed;
    }

    /** The daylight threshold ("tholddark"). */
    public int getLightSensitivity() {
        return lightSensitivity;
    }

    public PresenceSensorCommand withLightSensitivity(int threshold) {
        PresenceSensorCommand changed = copy();
        changed.lightSensitivity = threshold;
        return changed;
    }

    public ConfigurationState getConfigurationState() {
        return configurationState;
    }

    public PresenceSensorCommand withConfigurationState(ConfigurationState state) {
        PresenceSensorCommand changed = copy();
        changed.configurationState = state;
        return changed;
    }

    /** The same behaviour as the other command (null: not the same). */
    public boolean isSameAs(PresenceSensorCommand other) {
        // The room counts are checked first, so lists of different lengths fail before any room is
        // read.
        if (other == null || other.roomSettings.size() != roomSettings.size()) {
            return false;
        }
        for (int i = 0; i < roomSettings.size(); i++) {
            RoomSetting mine = roomSettings.get(i);
            RoomSetting theirs = other.roomSettings.get(i);
            // Rooms must match position by position, so the same rooms in another order compare
            // unequal. Only the group identifier is compared, not the group's name or lights, and
            // the actions use their own equals.
            if (!mine.group.getIdentifier().equals(theirs.group.getIdentifier()) || !Objects.equals(mine.dayAction, theirs.dayAction)
                    || !Objects.equals(mine.nightAction, theirs.nightAction) || mine.offAction != theirs.offAction) {
                return false;
            }
        }
        // Names use Objects.equals, so two null names match.
        return Objects.equals(name, other.name) && dayStartHour == other.dayStartHour && dayStartMinute == other.dayStartMinute
                && nightStartHour == other.nightStartHour && nightStartMinute == other.nightStartMinute && timeout == other.timeout
                && motionSensitivity == other.motionSensitivity && lightSensitivity == other.lightSensitivity
                && configurationState == other.configurationState;
    }
}

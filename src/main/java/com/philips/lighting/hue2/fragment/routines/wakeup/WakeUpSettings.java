/*
 * Holds the wake-up under edit and works out the lights the bridge rule will brighten. roomLights
 * keeps each chosen room's light ids, filled from the bridge cache by setRooms, and pickedLights
 * keeps the lights chosen in each room. Both are LinkedHashMaps keyed by room id, so rooms keep
 * the order they were chosen in, and setRooms and setPickedLights keep their key sets equal.
 * getLightIds reads one map or the other depending on lightSelection. toParcelable saves the
 * settings, and fromParcelable rebuilds the rooms from the cache before it puts the saved picks
 * back.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.content.res.Resources;
import android.os.Bundle;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The wake-up being edited: its name, time, days (the bridge's weekday bits), fade-in minutes,
 * its rooms (0: the whole home) with their lights, and whether it brightens the rooms whole (0)
 * or only the lights picked in them (1). An existing wake-up has its schedule's id.
 */
public class WakeUpSettings {
    /**
     * Default day mask for a new wake-up; the value is in the bridge's weekday bits and is passed
     * on unchanged to RecurringTimePattern.
     */
    static final int WEEKDAYS = 124;

    /**
     * Each chosen room's light ids as the cache gave them; key 0 stands for the whole home.
     */
    private final Map<Integer, List<String>> roomLights = new LinkedHashMap<>();
    /**
     * Has the same keys as roomLights, each mapped to the lights picked in that room; these count
     * toward the lights only when lightSelection is 1.
     */
    private final Map<Integer, List<String>> pickedLights = new LinkedHashMap<>();
    /**
     * Empty means a new wake-up, as isExisting checks; a saved one holds its schedule's
     * identifier.
     */
    private String scheduleId = "";
    private String name = "";
    private int hour = 7;
    private int minute;
    private int weekdays = WEEKDAYS;
    private int fadeMinutes = 30;
    private int lightSelection;

    public static WakeUpSettings fromParcelable(WakeUpRoutineSettingsParcelable parcelable, BridgeWrapper bridgeWrapper,
            BridgeCacheHelper bridgeCacheHelper) {
        WakeUpSettings settings = new WakeUpSettings();
        settings.scheduleId = parcelable.scheduleId;
        settings.name = parcelable.name;
        settings.hour = parcelable.hour;
        settings.minute = parcelable.minute;
        settings.weekdays = parcelable.weekdays;
        settings.fadeMinutes = parcelable.fadeMinutes;
        settings.lightSelection = parcelable.lightSelection;
        // Rooms are rebuilt from the bridge cache and not from the parcel, so each room's light
        // list is the bridge's current one. setRooms picks every light first, and the loop below
        // then replaces those picks with the saved ones.
        settings.setRooms(bridgeWrapper.getBridge(), bridgeCacheHelper, parcelable.roomIds);
        for (Integer roomId : parcelable.roomIds) {
            // A room with no saved array gets an empty pick list instead of no entry.
            String[] picked = parcelable.pickedLights.getStringArray(Integer.toString(roomId));
            settings.pickedLights.put(roomId, picked == null ? new ArrayList<>() : new ArrayList<>(java.util.Arrays.asList(picked)));
        }
        return settings;
    }

    public WakeUpRoutineSettingsParcelable toParcelable() {
        Bundle picked = new Bundle();
        for (Map.Entry<Integer, List<String>> room : pickedLights.entrySet()) {
            // Every room's picks are written whatever lightSelection is, so a switch back to
            // picked lights after the screen is rebuilt still finds them.
            picked.putStringArray(Integer.toString(room.getKey()), room.getValue().toArray(new String[0]));
        }
        return new WakeUpRoutineSettingsParcelable(scheduleId, name, hour, minute, weekdays, fadeMinutes, lightSelection,
                getRoomIds(), picked);
    }

    /** "Wake up", numbered when the bridge has a schedule of that name already. */
    public String getDefaultName(Bridge bridge, Resources resources) {
        String base = resources.getString(R.string.WakeUp_DefaultName);
        Set<String> taken = new HashSet<>();
        if (bridge != null) {
            for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
                taken.add(schedule.getName());
            }
        }
        String candidate = base;
        // Numbering starts at 2: if base and base + " 2" are both taken, the loop tries base + "
        // 2" and then returns base + " 3"; with no bridge, nothing is taken and base is returned.
        for (int number = 2; taken.contains(candidate); number++) {
            candidate = base + " " + number;
        }
        return candidate;
    }

    /** The lights it brightens: the rooms' lights, or only those picked in them. */
    public int getLightCount() {
        return getLightIds().size();
    }

    /** The bridge ids of the lights it brightens, each once. */
    public List<String> getLightIds() {
        // A LinkedHashSet drops a light that is listed twice, for example in room 0 (the whole
        // home) and in a room, and keeps the order in which lights are first seen.
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (Map.Entry<Integer, List<String>> room : roomLights.entrySet()) {
            // In mode 1, each room contributes the pick list stored under the same key, which
            // setRooms always creates for every roomLights key.
            ids.addAll(lightSelection == 1 ? pickedLights.get(room.getKey()) : room.getValue());
        }
        return new ArrayList<>(ids);
    }

    /** The rooms chosen; each keeps the lights picked in it before, a new one starts with all its lights picked. */
    public void setRooms(Bridge bridge, BridgeCacheHelper cacheHelper, List<Integer> roomIds) {
        // The copy is taken before the clear so that rooms still chosen keep their picks; rooms
        // left out of roomIds lose theirs.
        Map<Integer, List<String>> picked = new LinkedHashMap<>(pickedLights);
        roomLights.clear();
        pickedLights.clear();
        for (Integer roomId : roomIds) {
            List<String> lights = new ArrayList<>();
            // Room 0 takes every light the cache knows. Any other id is looked up as a group, and
            // an id the cache no longer has stays chosen with an empty light list.
            if (roomId == 0) {
                for (LightPoint light : cacheHelper.getLights(bridge)) {
                    lights.add(light.getIdentifier());
                }
            } else {
                Group group = cacheHelper.getGroup(bridge, Integer.toString(roomId));
                if (group != null) {
                    lights.addAll(group.getLightIds());
                }
            }
            roomLights.put(roomId, lights);
            // A newly chosen room starts with a separate copy of all its lights picked, so later
            // edits to its picks do not change roomLights.
            pickedLights.put(roomId, picked.containsKey(roomId) ? picked.get(roomId) : new ArrayList<>(lights));
        }
    }

    public List<Integer> getRoomIds() {
        return new ArrayList<>(roomLights.keySet());
    }

    public List<String> getPickedLights(int roomId) {
        List<String> picked = pickedLights.get(roomId);
        // Returns the stored list itself, so changes to it change the picks; an unchosen room
        // gives a fresh empty list.
        return picked == null ? new ArrayList<>() : picked;
    }

    public void setPickedLights(int roomId, List<String> lightIds) {
        // Picks for a room that is not chosen are ignored, which keeps pickedLights' keys equal to
        // roomLights'; the list is copied.
        if (roomLights.containsKey(roomId)) {
            pickedLights.put(roomId, new ArrayList<>(lightIds));
        }
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public boolean isExisting() {
        return !scheduleId.isEmpty();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getHour() {
        return hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setTime(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public int getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(int weekdays) {
        this.weekdays = weekdays;
    }

    public int getFadeMinutes() {
        return fadeMinutes;
    }

    public void setFadeMinutes(int fadeMinutes) {
        this.fadeMinutes = fadeMinutes;
    }

    public int getLightSelection() {
        return lightSelection;
    }

    public void setLightSelection(int lightSelection) {
        this.lightSelection = lightSelection;
    }
}

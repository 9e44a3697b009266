package com.philips.lighting.hue2.fragment.routines.gotosleep;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue2.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The go-to-sleep routine being edited: its name, start time, days, fade, and the rooms (or zone,
 * or the whole home: id 0) whose lights it turns off. One routine is edited at a time.
 */
public final class GoToSleepSettings {
    private static GoToSleepSettings instance = new GoToSleepSettings();

    private final List<RoomEntry> roomEntries = new ArrayList<>();
    private String name = "";
    private int startHour = 23;
    private int startMinute;
    private int fadeMinutes = FadeTimeOptions.DEFAULT_FADE_SECONDS / 60;
    private int fadeDuration = FadeTimeOptions.DEFAULT_FADE_SECONDS;
    private int fadeDurationIndex;
    private int recurrence = RecurringTimePattern.EVERY_DAY;
    private long lastModified;
    private String sceneId;

    private GoToSleepSettings() {
    }

    public static GoToSleepSettings getInstance() {
        return instance;
    }

    /** Starts a new routine's editing. */
    public static void reset() {
        instance = new GoToSleepSettings();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** "Go to sleep", or with a number when a routine of that name is on the bridge already. */
    public String getDefaultName(Context context, Bridge bridge) {
        String base = context.getString(R.string.GoToSleep_DefaultName);
        Set<String> taken = new LinkedHashSet<>();
        if (bridge != null) {
            for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
                taken.add(link.getName());
            }
        }
        String candidate = base;
        for (int number = 2; taken.contains(candidate); number++) {
            candidate = base + " " + number;
        }
        return candidate;
    }

    public int getStartHour() {
        return startHour;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    /** The days it runs, as the bridge's weekday bits. */
    public int getRecurrence() {
        return recurrence;
    }

    public int getFadeMinutes() {
        return fadeMinutes;
    }

    public void setFadeMinutes(int fadeMinutes) {
        this.fadeMinutes = fadeMinutes;
    }

    /** The fade chosen, in minutes. */
    public int getFadeTime() {
        return fadeMinutes;
    }

    /** The seconds the lights take to go off. */
    public int getFadeDuration() {
        return fadeDuration;
    }

    public void setFadeDuration(int fadeSeconds) {
        this.fadeDuration = fadeSeconds;
    }

    public void setFadeDurationIndex(int fadeDurationIndex) {
        this.fadeDurationIndex = fadeDurationIndex;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /** The routine's end scene on the bridge; null until it is saved. */
    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public List<RoomEntry> getRoomEntries() {
        return roomEntries;
    }

    /** The rooms chosen (id 0: the whole home). */
    public void setRoomIds(Context context, List<Integer> roomIds) {
        roomEntries.clear();
        for (Integer id : roomIds) {
            roomEntries.add(new RoomEntry(id));
        }
    }

    public List<Integer> getRoomIds() {
        List<Integer> ids = new ArrayList<>();
        for (RoomEntry entry : roomEntries) {
            ids.add(entry.getId());
        }
        return ids;
    }

    /** The lights of the rooms chosen, each once; all lights for the whole home. */
    public List<LightPoint> getLightPoints() {
        List<LightPoint> lights = new ArrayList<>();
        Bridge bridge = CurrentBridgeProvider.INSTANCE.getNullableBridge();
        if (bridge == null) {
            return lights;
        }
        Set<String> lightIds = new LinkedHashSet<>();
        for (RoomEntry entry : roomEntries) {
            Group group = bridge.getBridgeState().getGroup(Integer.toString(entry.getId()));
            if (entry.getId() == 0) {
                for (LightPoint light : bridge.getBridgeState().getLightPoints()) {
                    lightIds.add(light.getIdentifier());
                }
            } else if (group != null) {
                lightIds.addAll(group.getLightIds());
            }
        }
        for (String lightId : lightIds) {
            LightPoint light = bridge.getBridgeState().getLightPoint(lightId);
            if (light != null) {
                lights.add(light);
            }
        }
        return lights;
    }

    /** A room of the routine. */
    public static final class RoomEntry {
        private final Integer id;

        RoomEntry(Integer id) {
            this.id = id;
        }

        public Integer getId() {
            return id;
        }
    }
}

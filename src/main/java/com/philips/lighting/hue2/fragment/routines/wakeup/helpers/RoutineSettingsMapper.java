/*
 * Translates between WakeUpSettings and the bridge's JSON for the three resources of a wake-up.
 * toSensor, toRule and toSchedule build the bodies that create them, and toRule and toSchedule
 * both take the sensor's id. toScheduleChanges gives the body for an edit of an existing schedule.
 * fromBridge goes the other way: it reads the time from the schedule's pattern, the rooms or
 * picked lights from the rule's action addresses, and the fade from their transition times.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup.helpers;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimeOfDayPattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.data.cache.BridgeCacheHelper;
import com.philips.lighting.hue2.fragment.routines.wakeup.WakeUpSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A wake-up as the bridge keeps it, to and from the settings: a CLIP status sensor; a rule that,
 * once the sensor's status is 1, fades the rooms (or the lights picked) in to full over the fade
 * and sets the status back to 0; and a schedule that sets the status to 1 at the time on the days.
 */
public class RoutineSettingsMapper {
    /**
     * These are the address forms toActions writes. fromBridge matches them whole, so an address
     * with an /api/<user> prefix or any other path fits neither.
     */
    private static final Pattern GROUP_ACTION = Pattern.compile("/groups/([^/]+)/action");
    private static final Pattern LIGHT_STATE = Pattern.compile("/lights/([^/]+)/state");

    public ObjectNode toSensor(String name) {
        // uniqueid is a random UUID so each wake-up gets its own sensor; status starts at 0, and
        // the rule waits for it to become 1.
        ObjectNode sensor = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", name).put("type", "CLIPGenericStatus").put("modelid", "WAKEUP")
                .put("manufacturername", "routines").put("swversion", "1.0")
                .put("uniqueid", UUID.randomUUID().toString()).put("recycle", true);
        sensor.putObject("state").put("status", 0);
        sensor.putObject("config").put("on", true).put("reachable", true);
        return sensor;
    }

    public ObjectNode toRule(WakeUpSettings settings, String sensorId) {
        ObjectNode rule = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", settings.getName()).put("status", "enabled").put("recycle", true);
        // The condition compares with the string "1" using eq, to match the status 1 that the
        // schedule's command sets.
        rule.putArray("conditions").addObject()
                .put("address", "/sensors/" + sensorId + "/state/status").put("operator", "eq").put("value", "1");
        rule.set("actions", toActions(settings, sensorId));
        return rule;
    }

    /** Each room's group (or each light picked) fades in to full, then the sensor is reset. */
    public ArrayNode toActions(WakeUpSettings settings, String sensorId) {
        ArrayNode actions = JsonMapperProvider.getJsonMapper().createArrayNode();
        List<String> addresses = new ArrayList<>();
        // Mode 1 addresses each light once through getLightIds, so a light in two rooms gets one
        // action. Mode 0 addresses each room's group, and room 0 becomes /groups/0/action.
        if (settings.getLightSelection() == 1) {
            for (String lightId : settings.getLightIds()) {
                addresses.add("/lights/" + lightId + "/state");
            }
        } else {
            for (Integer roomId : settings.getRoomIds()) {
                addresses.add("/groups/" + roomId + "/action");
            }
        }
        for (String address : addresses) {
            actions.addObject().put("address", address).put("method", "PUT").putObject("body")
                    .put("on", true).put("bri", 254).put("transitiontime", settings.getFadeMinutes() * 600);
        }
        // Added after all light actions, so the status is back at 0 before the schedule sets it to
        // 1 the next time.
        actions.addObject().put("address", "/sensors/" + sensorId + "/state").put("method", "PUT")
                .putObject("body").put("status", 0);
        return actions;
    }

    public ObjectNode toSchedule(WakeUpSettings settings, Bridge bridge, String sensorId) {
        ObjectNode schedule = toScheduleChanges(settings).put("description", "Wake up").put("status", "enabled")
                .put("autodelete", false).put("recycle", true);
        // The command uses the full /api/<user> path from commandAddress, unlike the bare paths in
        // the rule's actions; BridgeGroupSource's pattern reads both forms.
        schedule.putObject("command").put("address", RoutineSettingsStore.commandAddress(bridge, "/sensors/" + sensorId + "/state"))
                .put("method", "PUT").putObject("body").put("status", 1);
        return schedule;
    }

    /** What an edit changes in the schedule: its name and time. */
    public ObjectNode toScheduleChanges(WakeUpSettings settings) {
        // Carries only name and localtime; the day mask, hour and minute go in as the string form
        // of a RecurringTimePattern.
        return JsonMapperProvider.getJsonMapper().createObjectNode().put("name", settings.getName())
                .put("localtime", new RecurringTimePattern(settings.getWeekdays(),
                        new TimePatternTime(settings.getHour(), settings.getMinute())).toString());
    }

    /** Reads a wake-up of the bridge into the settings. */
    public void fromBridge(WakeUpSettings settings, Schedule schedule, Rule rule, Bridge bridge, BridgeCacheHelper cacheHelper) {
        settings.setScheduleId(schedule.getIdentifier());
        settings.setName(schedule.getName());
        TimePattern time = schedule.getLocalTime();
        // A time-of-day pattern is read as every day, and an absolute date as no days (0), which
        // RoutineValidator rejects until days are chosen. Other pattern kinds leave the time and
        // days as they were.
        if (time instanceof RecurringTimePattern) {
            settings.setTime(((RecurringTimePattern) time).getTime().getHour(), ((RecurringTimePattern) time).getTime().getMinute());
            settings.setWeekdays(((RecurringTimePattern) time).getWeekdays());
        } else if (time instanceof TimeOfDayPattern) {
            settings.setTime(((TimeOfDayPattern) time).getStartTime().getHour(), ((TimeOfDayPattern) time).getStartTime().getMinute());
            settings.setWeekdays(RecurringTimePattern.EVERY_DAY);
        } else if (time instanceof AbsoluteTimePattern) {
            settings.setTime(((AbsoluteTimePattern) time).getStartDate().getHour(), ((AbsoluteTimePattern) time).getStartDate().getMinute());
            settings.setWeekdays(0);
        }
        Map<Integer, List<String>> picked = new LinkedHashMap<>();
        // Each action is sorted by its address. A group action records its room with null picks,
        // meaning the whole room. A light action switches to picked mode and files the light under
        // its room. Anything else, such as the sensor reset, is skipped before the fade is read.
        for (ClipAction action : rule.getActions()) {
            Matcher group = GROUP_ACTION.matcher(action.getAddress());
            Matcher light = LIGHT_STATE.matcher(action.getAddress());
            if (group.matches()) {
                picked.put(Integer.parseInt(group.group(1)), null);
            } else if (light.matches()) {
                settings.setLightSelection(1);
                int roomId = roomOf(bridge, light.group(1));
                // A room first seen as a group action holds null; the first light found in it
                // replaces that null with a list.
                if (!picked.containsKey(roomId) || picked.get(roomId) == null) {
                    picked.put(roomId, new ArrayList<>());
                }
                picked.get(roomId).add(light.group(1));
            } else {
                continue;
            }
            if (action.getBody().has("transitiontime")) {
                // The last action with a transition time wins, and the division rounds down: 18000
                // gives 30, and so does 18500.
                settings.setFadeMinutes(action.getBody().get("transitiontime").asInt() / 600);
            }
        }
        // setRooms picks every light of each room; the loop then puts in the picks gathered from
        // light actions and leaves rooms that had only a group action fully picked.
        settings.setRooms(bridge, cacheHelper, new ArrayList<>(picked.keySet()));
        for (Map.Entry<Integer, List<String>> room : picked.entrySet()) {
            if (room.getValue() != null) {
                settings.setPickedLights(room.getKey(), room.getValue());
            }
        }
    }

    /** The room a light is in; 0 (the home) when it is in none. */
    private static int roomOf(Bridge bridge, String lightId) {
        // The first room group that holds the light wins; a light in no room is filed under 0,
        // which setRooms fills with every light.
        for (Group group : bridge.getBridgeState().getGroups()) {
            if (group.getGroupType() == GroupType.ROOM && group.getLightIds().contains(lightId)) {
                return Integer.parseInt(group.getIdentifier());
            }
        }
        return 0;
    }
}

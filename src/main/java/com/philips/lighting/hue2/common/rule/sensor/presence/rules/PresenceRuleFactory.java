/*
 * Builds the JSON bodies of motion sensor rules without sending them; the caller posts them.
 * createRules turns the sensor and its light level sensor into state addresses, the day and night
 * start times into clock values, and then walks the room settings. Day and night rules share
 * motionRule, and every rule gets its name and status from rule() and its one group action from
 * action(). The time, clock and duration helpers format times and the timeout.
 */
package com.philips.lighting.hue2.common.rule.sensor.presence.rules;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.common.rule.sensor.presence.RoomSetting;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The rules of a motion sensor's behaviour, per room: motion by day (between the day's and the
 * night's start) and motion at night, while it is dark, set the room's scenes; no motion for the
 * timeout switches the room off. A rule's name says what it is: "Motion (sensor) day|night|off
 * (room)". The sensor's resource link keeps the timeout and the times in its description.
 */
public class PresenceRuleFactory {
    public static final String DAY = "day";
    public static final String NIGHT = "night";
    public static final String OFF = "off";

    /**
     * Each room gives up to three rules, in the order day, night, off. A room with no scene
     * actions and an off action other than TURNOFF adds none, and no room settings give an empty
     * list.
     */
    public List<ObjectNode> createRules(PresenceSensorCommand command, MotionSensor sensor) {
        List<ObjectNode> rules = new ArrayList<>();
        String presence = "/sensors/" + sensor.getIdentifier() + "/state/presence";
        // Null when the sensor has no light level sensor, so its motion rules then leave out the
        // darkness condition.
        String dark = sensor.getLightLevelSensor() == null ? null
                : "/sensors/" + sensor.getLightLevelSensor().getIdentifier() + "/state/dark";
        // A start of 8:00 becomes "T08:00:00".
        String day = time(command.getDayStartTime());
        String night = time(command.getNightStartTime());
        for (RoomSetting room : command.getRoomSettings()) {
            String groupId = room.group.getIdentifier();
            if (room.dayAction != null) {
                // The day window runs from day start to night start, for example
                // "T08:00:00/T23:00:00". The night window below is the same pair in reverse order.
                rules.add(motionRule(sensor, DAY, groupId, presence, dark, day + "/" + night, room.dayAction));
            }
            if (room.nightAction != null) {
                rules.add(motionRule(sensor, NIGHT, groupId, presence, dark, night + "/" + day, room.nightAction));
            }
            if (room.offAction == PresenceSensorCommand.OffAction.TURNOFF) {
                ObjectNode rule = rule(sensor, OFF, groupId);
                ArrayNode conditions = rule.putArray("conditions");
                conditions.addObject().put("address", presence).put("operator", "eq").put("value", "false");
                // The timeout in seconds becomes a duration: 900 gives "PT00:15:00".
                conditions.addObject().put("address", presence).put("operator", "ddx").put("value", duration(command.getTimeout()));
                action(rule, groupId, JsonNodeFactory.instance.objectNode().put("on", false));
                rules.add(rule);
            }
        }
        return rules;
    }

    /** The link's description: "timeout=900;day=08:00;night=23:00". */
    public String describe(PresenceSensorCommand command) {
        // The timeout is given as raw seconds, and the times as HH:mm without the "T" prefix or
        // seconds.
        return "timeout=" + command.getTimeout() + ";day=" + clock(command.getDayStartTime()) + ";night="
                + clock(command.getNightStartTime());
    }

    public static String ruleName(String sensorId, String part, String groupId) {
        // Sensor "5", part "day" and group "3" give "Motion 5 day 3".
        return "Motion " + sensorId + " " + part + " " + groupId;
    }

    private static ObjectNode motionRule(MotionSensor sensor, String part, String groupId, String presence, String dark,
            String interval, SceneAction action) {
        ObjectNode rule = rule(sensor, part, groupId);
        ArrayNode conditions = rule.putArray("conditions");
        conditions.addObject().put("address", presence).put("operator", "eq").put("value", "true");
        // "dx" takes no value, so the rule fires when presence changes, and the condition above
        // requires the new value to be true.
        conditions.addObject().put("address", presence).put("operator", "dx");
        if (dark != null) {
            conditions.addObject().put("address", dark).put("operator", "eq").put("value", "true");
        }
        conditions.addObject().put("address", "/config/localtime").put("operator", "in").put("value", interval);
        action(rule, groupId, action.toActionBody());
        return rule;
    }

    private static ObjectNode rule(MotionSensor sensor, String part, String groupId) {
        return JsonNodeFactory.instance.objectNode().put("name", ruleName(sensor.getIdentifier(), part, groupId))
                .put("status", "enabled");
    }

    private static void action(ObjectNode rule, String groupId, ObjectNode body) {
        // The body node is set into the action as it is passed, not copied.
        rule.putArray("actions").addObject().put("address", "/groups/" + groupId + "/action").put("method", "PUT").set("body", body);
    }

    private static String time(TimePatternTime time) {
        return "T" + clock(time) + ":00";
    }

    private static String clock(TimePatternTime time) {
        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.ROOT, "%02d:%02d", time.getHour(), time.getMinute());
    }

    private static String duration(int seconds) {
        // 3725 seconds gives "PT01:02:05". The hours field widens past two digits at 100 hours or
        // more.
        return String.format(Locale.ROOT, "PT%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}

/*
 * Turns a motion sensor's stored set-up into a PresenceSensorCommand, or makes the default command
 * for a new sensor. For a resource link, it first sorts the linked items into the first sensor,
 * the groups the bridge still holds and the rules. It then applies the timeout and the day and
 * night start times from the link description. Next it adds each group with no scenes and
 * DONOTHING, and lets each rule fill in a day scene, night scene or off action for its group. Any
 * rule that is not shaped as expected stops the read with IllegalStateException.
 */
package com.philips.lighting.hue2.common.rule.sensor.presence;

import com.fasterxml.jackson.databind.JsonNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.DefaultSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.SceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.action.StoredSceneAction;
import com.philips.lighting.hue2.common.rule.sensor.presence.rules.PresenceRuleFactory;
import com.philips.lighting.hue2.common.scene.SceneDefaultType;
import com.philips.lighting.hue2.core.bridge.model.sensor.MotionSensor;
import com.philips.lighting.hue2.core.bridge.model.sensor.PresenceSensorModelFactory;
import com.philips.lighting.hue2.data.sensor.PresenceSensorCommand;
import com.philips.lighting.hue2.fragment.settings.accessory.MotionSensorSettingsItems;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a motion sensor's behaviour back from its resource link and rules (as PresenceRuleFactory
 * makes them), or makes the default behaviour of a new sensor in a room.
 */
public class SensorSceneBuilder {
    private final Bridge bridge;

    public SensorSceneBuilder(Bridge bridge) {
        this.bridge = bridge;
    }

    /** A new sensor in the room: bright light by day, night light at night, off after the timeout. */
    public PresenceSensorCommand build(MotionSensor sensor, Group group, String name) {
        // Group identifiers are parsed as ints here, so a non-numeric one throws
        // NumberFormatException.
        int groupId = Integer.parseInt(group.getIdentifier());
        return new PresenceSensorCommand(sensor).withName(name).withRoom(group,
                new DefaultSceneAction(groupId, SceneDefaultType.SceneDefaultTypeBright),
                new DefaultSceneAction(groupId, SceneDefaultType.SceneDefaultTypeNightlight),
                PresenceSensorCommand.OffAction.TURNOFF);
    }

    /** The behaviour the link keeps; IllegalStateException when the rules are not the app's. */
    public PresenceSensorCommand build(ResourceLink link) {
        MotionSensor sensor = null;
        Map<String, Group> groups = new LinkedHashMap<>();
        List<Rule> rules = new ArrayList<>();
        for (ResourceLink.Link linked : link.getLinks()) {
            // Only the first sensor link counts; a later sensor link matches neither of the other
            // branches and is skipped.
            if (linked.isOfType(DomainType.SENSOR) && sensor == null) {
                sensor = new PresenceSensorModelFactory().create(linked.getIdentifier(), bridge);
            } else if (linked.isOfType(DomainType.GROUP) && bridge.getBridgeState().getGroup(linked.getIdentifier()) != null) {
                // Only groups the bridge still holds are kept, keyed by identifier in link order;
                // a rule naming a group that was left out fails below.
                groups.put(linked.getIdentifier(), bridge.getBridgeState().getGroup(linked.getIdentifier()));
            } else if (linked.isOfType(DomainType.RULE)) {
                // Matches the linked id against every rule on the bridge; a linked rule the bridge
                // no longer has adds nothing.
                for (Rule rule : bridge.getBridgeState().getRules()) {
                    if (rule.getIdentifier().equals(linked.getIdentifier())) {
                        rules.add(rule);
                    }
                }
            }
        }
        if (sensor == null) {
            throw new IllegalStateException("No motion sensor in link " + link.getIdentifier());
        }
        // Timeout and day and night start times come from the description; rooms and actions are
        // then added on top of the result.
        PresenceSensorCommand command = readDescription(new PresenceSensorCommand(sensor), link.getDescription());
        for (Group group : groups.values()) {
            // Each room starts with no day or night scene and DONOTHING, and keeps these unless a
            // rule below sets them.
            command = command.withRoom(group, null, null, PresenceSensorCommand.OffAction.DONOTHING);
        }
        for (Rule rule : rules) {
            // A name must split on spaces into exactly four words, the third naming the rule's
            // part and the fourth the group id; for "a b <DAY> 3" the rule sets the day scene of
            // group 3.
            String[] name = rule.getName().split(" ");
            if (name.length != 4 || rule.getActions().size() != 1) {
                throw new IllegalStateException("Not a rule of the app: " + rule.getName());
            }
            String groupId = name[3];
            Group group = groups.get(groupId);
            if (group == null) {
                throw new IllegalStateException("A rule for a room that is gone: " + rule.getName());
            }
            ClipAction action = rule.getActions().get(0);
            // An off rule only sets TURNOFF; its action body is not read.
            if (name[2].equals(PresenceRuleFactory.OFF)) {
                command = command.withOffAction(groupId, PresenceSensorCommand.OffAction.TURNOFF);
            } else {
                // Any third word other than OFF or DAY is taken as night.
                command = command.withSceneAction(groupId, sceneAction(Integer.parseInt(groupId), action.getBody()),
                        name[2].equals(PresenceRuleFactory.DAY) ? MotionSensorSettingsItems.ItemType.SCENE_SELECTION_DAY
                                : MotionSensorSettingsItems.ItemType.SCENE_SELECTION_NIGHT);
            }
        }
        return command;
    }

    private static SceneAction sceneAction(int groupId, JsonNode body) {
        // A body that names a scene recalls that stored scene, whatever else it holds.
        if (body.has("scene")) {
            return new StoredSceneAction(body.get("scene").asText());
        }
        // A missing "on" field counts as on, so only an explicit false maps to the lights-off
        // default.
        if (!body.path("on").asBoolean(true)) {
            return new DefaultSceneAction(groupId, SceneDefaultType.SceneDefaultTypeLightsOff);
        }
        // Otherwise the body must equal a type's light state as a JSON tree; the first match in
        // declaration order wins.
        for (SceneDefaultType type : SceneDefaultType.values()) {
            if (type.getLightState() != null && type.getLightState().equals(body)) {
                return new DefaultSceneAction(groupId, type);
            }
        }
        throw new IllegalStateException("Not a scene of the app: " + body);
    }

    private static PresenceSensorCommand readDescription(PresenceSensorCommand command, String description) {
        PresenceSensorCommand read = command;
        // A null description leaves the command unchanged; entries are separated by semicolons,
        // e.g. "timeout=300;day=7:00;night=22:30".
        for (String entry : description == null ? new String[0] : description.split(";")) {
            String[] pair = entry.split("=");
            // Entries without exactly one '=' are skipped, and so are unknown keys; a bad number
            // still throws NumberFormatException.
            if (pair.length != 2) {
                continue;
            }
            switch (pair[0]) {
                case "timeout":
                    read = read.withTimeout(Integer.parseInt(pair[1]));
                    break;
                case "day":
                    read = read.withTime(time(pair[1]), PresenceSensorCommand.DayPart.DAY);
                    break;
                case "night":
                    read = read.withTime(time(pair[1]), PresenceSensorCommand.DayPart.NIGHT);
                    break;
                default:
                    break;
            }
        }
        return read;
    }

    /**
     * Splits "H:MM" into hour and minute, e.g. "7:05" gives 7 and 5; any third part is ignored,
     * and a value with no colon throws ArrayIndexOutOfBoundsException.
     */
    private static TimePatternTime time(String clock) {
        String[] parts = clock.split(":");
        return new TimePatternTime(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
}

/*
 * Writes a personal routine to the bridge as separate resources and tracks it through one resource
 * link. Saving posts two sensors, then the schedules, then the rules, and posts the link last,
 * since the link lists every id the bridge returned together with the routine's rooms. Deleting
 * and turning the routine on or off both start from that link, which getLink looks up in the
 * bridge state by the routine's id. Every request goes through the one shared store, and the first
 * request that fails stops the sequence and its errors are returned.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.HueError;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.utilities.JsonMapperProvider;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.TimeAdjustable;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.ScheduleAware;
import com.philips.lighting.hue2.fragment.routines.wakeup.helpers.RoutineSettingsStore;
import com.philips.lighting.hue2.logic.routine.actions.RoutineActions;
import com.philips.lighting.hue2.logic.time.PatternFactory;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.model.rule.ConditionBuilder;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What saving, turning on or off and deleting a personal routine does on the bridge, one change at
 * a time, each waiting for the bridge's answer (so it runs off the main thread).
 *
 * <p>The routine's start schedule sets its status sensor (a start by the daylight sensor: armed each
 * day) or its flag sensor (a start at a time); the start rule then brings the rooms to their state.
 * The end rule turns the rooms off: at sunrise, by a timer on the flag after a start at a time, or,
 * after a start by the daylight sensor, when the end schedule raises the flag at the end's time.
 */
public class RoutineAction {
    private final Bridge bridge;
    private final PersonalRoutine routine;
    /**
     * One store sends every request of this class; its Result carries the created id and the
     * errors.
     */
    private final RoutineSettingsStore store = new RoutineSettingsStore();

    public RoutineAction(Bridge bridge, PersonalRoutine routine) {
        this.bridge = bridge;
        this.routine = routine;
    }

    /** The routine's link on the bridge; null for a routine not saved yet. */
    public ResourceLink getLink() {
        // A routine with no id was never saved, so there is nothing to search for.
        if (routine.getId() != null) {
            for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
                if (link.getIdentifier().equals(routine.getId())) {
                    return link;
                }
            }
        }
        return null;
    }

    /** Writes the routine; a routine already on the bridge is replaced. */
    public List<HueError> save() {
        // An existing routine is deleted first, and any delete error ends the save before anything
        // new is posted.
        if (getLink() != null) {
            List<HueError> errors = delete();
            if (!errors.isEmpty()) {
                return errors;
            }
        }
        ArrayNode links = JsonMapperProvider.getJsonMapper().createArrayNode();
        // The status sensor starts at 0 and the flag sensor at false. The flag is posted only once
        // the status sensor exists, and the check below returns the errors of whichever post
        // failed.
        RoutineSettingsStore.Result result = store.send(bridge, "POST", "/sensors", sensor("CLIPGenericStatus", "status", 0));
        String statusId = result.getCreatedId();
        if (result.isSuccess()) {
            result = store.send(bridge, "POST", "/sensors", sensor("CLIPGenericFlag", "flag", false));
        }
        if (!result.isSuccess()) {
            return result.getErrors();
        }
        String flagId = result.getCreatedId();
        // The two sensor paths come first in the link's list, ahead of the schedules, rules and
        // rooms.
        links.add("/sensors/" + statusId).add("/sensors/" + flagId);
        // The triggers build on these sensors: the two just made, matched by id, plus the bridge's
        // daylight sensors. The flag is then picked out of them by class.
        List<Sensor> sensors = routineSensors(statusId, flagId);
        GenericFlagSensor flag = OnTrigger.findSensor(sensors, GenericFlagSensor.class);
        OnTrigger onTrigger = routine.getOnTrigger();
        OffTrigger offTrigger = routine.getOffTrigger();
        // An end schedule is made only when all three hold. When it is made, the end rule also
        // waits for the flag that this schedule raises.
        boolean endSchedule = offTrigger.usesSchedule() && onTrigger.isFixed() && offTrigger instanceof TimeAdjustable;
        BridgeVersion version = bridge.getBridgeConfiguration().getVersion();

        List<ObjectNode> schedules = new ArrayList<>();
        // createPattern gets 0 when the routine never turns the lights off, and 1 otherwise.
        schedules.add(schedule("start", onTrigger.createPattern(bridge, offTrigger.getType() == OffTrigger.TriggerType.DoNothing ? 0 : 1).toString(),
                onTrigger.createAction(sensors, bridge, offTrigger)));
        if (endSchedule) {
            TimeAdjustable end = (TimeAdjustable) offTrigger;
            // Runs daily at the end's hour and minute and sets the flag to true.
            schedules.add(schedule("end", new PatternFactory().createTimePattern(bridge, end.getHour(), end.getMinute()).toString(),
                    new TriggerFactory().createFlagAction(flag, true, bridge)));
        }
        List<ObjectNode> rules = new ArrayList<>();
        // The rooms' own actions are copied into a new list so that the trigger's actions can be
        // appended after them.
        List<ClipAction> startActions = new ArrayList<>(new RoutineActions().toClipActions(routine.getActions()));
        startActions.addAll(onTrigger.createClipActions(sensors, offTrigger, new ClipActionBuilder(), version));
        rules.add(rule("start", onTrigger.createClipConditions(sensors, offTrigger), startActions));
        // An off trigger that yields no conditions gets no end rule, so nothing posted here turns
        // the rooms off.
        List<ClipCondition> endConditions = new ArrayList<>(offTrigger.buildClipConditions(sensors, onTrigger));
        if (!endConditions.isEmpty()) {
            List<ClipAction> endActions = new ArrayList<>(new RoutineActions().toClipActions(offActions()));
            ClipActionBuilder endBuilder = new ClipActionBuilder();
            if (endSchedule) {
                // The end rule fires on the flag turning true. Its actions first turn the rooms
                // off, then reset the flag to false so that the next day's raise is a change
                // again, then run the off trigger's own actions.
                endConditions.addAll(new ConditionBuilder().forDevice(flag).equalTo("state/flag", true).hasChanged("state/flag").build());
                endBuilder.setFlagState(flag, new GenericFlagSensorState(false));
                endActions.addAll(endBuilder.build(version));
            }
            endActions.addAll(offTrigger.buildClipActions(onTrigger, sensors, new ClipActionBuilder(), version));
            rules.add(rule("end", endConditions, endActions));
        }
        // Schedules are posted before rules. The first failure returns its errors and nothing
        // after it is posted, the link included.
        for (ObjectNode schedule : schedules) {
            result = store.send(bridge, "POST", "/schedules", schedule);
            if (!result.isSuccess()) {
                return result.getErrors();
            }
            links.add("/schedules/" + result.getCreatedId());
        }
        for (ObjectNode rule : rules) {
            result = store.send(bridge, "POST", "/rules", rule);
            if (!result.isSuccess()) {
                return result.getErrors();
            }
            links.add("/rules/" + result.getCreatedId());
        }
        // Rooms are not posted; their paths are only listed, so that the link ties them to the
        // routine.
        for (Integer groupId : routine.getGroupIds()) {
            links.add("/groups/" + groupId);
        }
        // Posted last, because its list needs every id returned above. The errors returned are
        // those of this post alone.
        ObjectNode link = JsonMapperProvider.getJsonMapper().createObjectNode().put("name", routine.getName())
                .put("description", "MyRoutine").put("type", "Link").put("classid", PersonalRoutine.CLASS_ID).put("recycle", false);
        link.set("links", links);
        return store.send(bridge, "POST", "/resourcelinks", link).getErrors();
    }

    /** Removes the routine's link, then its schedules, rules and sensors (its rooms stay). */
    public List<HueError> delete() {
        // A routine with no link has nothing to remove, so the result is an empty list.
        ResourceLink link = getLink();
        if (link == null) {
            return Collections.emptyList();
        }
        // The link goes first. Then each linked schedule, rule and sensor is deleted in list
        // order. Rooms have no path and are left alone. Once one delete fails, the remaining ones
        // are skipped, so the errors returned are from the first failure.
        RoutineSettingsStore.Result result = store.send(bridge, "DELETE", "/resourcelinks/" + link.getIdentifier(), null);
        for (ResourceLink.Link linked : link.getLinks()) {
            String path = path(linked);
            if (result.isSuccess() && path != null) {
                result = store.send(bridge, "DELETE", path + "/" + linked.getIdentifier(), null);
            }
        }
        return result.getErrors();
    }

    /**
     * Turns the routine's schedules and rules on or off. Turned on, a start by the daylight sensor
     * is armed again soon, so that it runs at the coming sunset or sunrise.
     */
    public List<HueError> setEnabled(boolean enabled) {
        // A routine with no link is not on the bridge, so there is nothing to change and the
        // result is empty.
        ResourceLink link = getLink();
        if (link == null) {
            return Collections.emptyList();
        }
        String status = enabled ? "enabled" : "disabled";
        // Stays null until the first request is sent. If the link lists no schedule or rule, no
        // request is ever sent and an empty list is returned.
        RoutineSettingsStore.Result result = null;
        // True until the first schedule is reached. That first schedule is the start schedule,
        // because save lists it ahead of the end schedule.
        boolean start = true;
        for (ResourceLink.Link linked : link.getLinks()) {
            String path = path(linked);
            // Rooms are skipped, and so is every entry after a failed request.
            if (path == null || (result != null && !result.isSuccess())) {
                continue;
            }
            ObjectNode change = JsonMapperProvider.getJsonMapper().createObjectNode().put("status", status);
            // Only when turning on, and only for the start schedule of a ScheduleAware start, is a
            // fresh localtime sent along with the status.
            if (enabled && start && linked.isOfType(DomainType.SCHEDULE) && routine.getOnTrigger() instanceof ScheduleAware) {
                Schedule schedule = findSchedule(linked.getIdentifier());
                change.put("localtime", routine.getOnTrigger().createPatternFromSchedule(bridge, schedule).toString());
            }
            if (linked.isOfType(DomainType.SCHEDULE)) {
                start = false;
            }
            // Sensors have a path but are never changed. For example, a link with two sensors, two
            // schedules, two rules and a room gets four requests.
            if (!linked.isOfType(DomainType.SENSOR)) {
                result = store.send(bridge, "PUT", path + "/" + linked.getIdentifier(), change);
            }
        }
        return result == null ? Collections.<HueError>emptyList() : result.getErrors();
    }

    /** The rooms' actions at the end: every room off. */
    private List<com.philips.lighting.hue2.model.RoutineAction> offActions() {
        // One action per room, each with the Off preset's light state. A routine with no rooms
        // gives an empty list.
        List<com.philips.lighting.hue2.model.RoutineAction> actions = new ArrayList<>();
        for (Integer groupId : routine.getGroupIds()) {
            actions.add(new com.philips.lighting.hue2.model.RoutineAction(
                    new com.philips.lighting.hue2.model.RoutineAction.Identifier(groupId.toString()), new LightState(SceneKind.Off.id)));
        }
        return actions;
    }

    /** The routine's two sensors and the bridge's daylight sensor. */
    private List<Sensor> routineSensors(String statusId, String flagId) {
        // Every sensor of the daylight type is included, whatever the routine's start.
        List<Sensor> sensors = new ArrayList<>();
        for (Sensor sensor : bridge.getBridgeState().getSensors()) {
            if (sensor.getIdentifier().equals(statusId) || sensor.getIdentifier().equals(flagId)
                    || sensor.getType() == DomainType.DAYLIGHT_SENSOR) {
                sensors.add(sensor);
            }
        }
        return sensors;
    }

    /**
     * Searches the cached bridge state; returns null when no schedule has that id.
     */
    private Schedule findSchedule(String identifier) {
        for (Schedule schedule : bridge.getBridgeState().getSchedules()) {
            if (schedule.getIdentifier().equals(identifier)) {
                return schedule;
            }
        }
        return null;
    }

    /** The path of a linked schedule, rule or sensor; null for a room. */
    private static String path(ResourceLink.Link linked) {
        // Any other link type, such as a room, gives null, and delete and setEnabled skip it.
        if (linked.isOfType(DomainType.SCHEDULE)) {
            return "/schedules";
        }
        if (linked.isOfType(DomainType.RULE)) {
            return "/rules";
        }
        if (linked.isOfType(DomainType.SENSOR)) {
            return "/sensors";
        }
        return null;
    }

    /**
     * The uniqueid joins the type and the nanosecond clock, so each sensor posted gets its own
     * value.
     */
    private ObjectNode sensor(String type, String stateField, Object initial) {
        ObjectNode sensor = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", routine.getName()).put("type", type).put("modelid", "PHA_STATE")
                .put("manufacturername", "Philips").put("swversion", "1.0")
                .put("uniqueid", type + "-" + System.nanoTime()).put("recycle", true);
        ObjectNode state = sensor.putObject("state");
        // The initial value must be a Boolean or an Integer; anything else fails the cast. For
        // example, ("CLIPGenericStatus", "status", 0) gives a state of status 0.
        if (initial instanceof Boolean) {
            state.put(stateField, (Boolean) initial);
        } else {
            state.put(stateField, (Integer) initial);
        }
        sensor.putObject("config").put("on", true).put("reachable", true);
        return sensor;
    }

    /**
     * The part, "start" or "end", goes into the description, and the status follows the routine's
     * on or off setting. autodelete false keeps the schedule on the bridge after it runs.
     */
    private ObjectNode schedule(String part, String localTime, ClipAction command) {
        ObjectNode schedule = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", routine.getName()).put("description", "MyRoutine " + part)
                .put("localtime", localTime).put("status", routine.isEnabled() ? "enabled" : "disabled")
                .put("autodelete", false).put("recycle", true);
        schedule.set("command", toJson(command));
        return schedule;
    }

    /**
     * The rule is named after the routine plus the part, for example "Evening start".
     */
    private ObjectNode rule(String part, List<ClipCondition> conditions, List<ClipAction> actions) {
        ObjectNode rule = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("name", routine.getName() + " " + part).put("status", routine.isEnabled() ? "enabled" : "disabled")
                .put("recycle", true);
        ArrayNode conditionList = rule.putArray("conditions");
        for (ClipCondition condition : conditions) {
            ObjectNode json = conditionList.addObject().put("address", condition.getAddress()).put("operator", condition.getOperator());
            // A condition without a value leaves the field out rather than sending null.
            if (condition.getValue() != null) {
                json.put("value", condition.getValue());
            }
        }
        ArrayNode actionList = rule.putArray("actions");
        for (ClipAction action : actions) {
            actionList.add(toJson(action));
        }
        return rule;
    }

    /**
     * The action's address, method and body are sent as they are.
     */
    private static ObjectNode toJson(ClipAction action) {
        ObjectNode json = JsonMapperProvider.getJsonMapper().createObjectNode()
                .put("address", action.getAddress()).put("method", action.getMethod());
        json.set("body", action.getBody());
        return json;
    }
}

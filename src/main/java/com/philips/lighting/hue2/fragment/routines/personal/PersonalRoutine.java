/*
 * Turns the bridge's resource links into personal routines and turns routines into the editor's
 * parcels. read sorts a link's members by type and looks up each schedule and rule in the bridge
 * state. It rebuilds the start from the first schedule and rule, the end from the second ones, and
 * the room actions from the start rule's group addresses. readAll applies read to every link and
 * keeps the links it accepts. Every field is final: the with methods build changed copies, and the
 * constructor copies the lists it is given.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.content.res.Resources;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.DomainType;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.ResourceLink;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Rule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringRandomTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.RecurringTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffDoNothingTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnSunsetTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeRandomTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.model.RoutineAction;
import com.philips.lighting.hue2.model.rule.TimeOfDay;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.List;

/**
 * A personal routine: its name, how it starts and ends, and what its rooms do when it starts. On
 * the bridge it is a resource link (class {@link #CLASS_ID}) holding, in this order, its status and
 * flag sensors, its schedules (start, then end), its rules (start, then end) and its rooms.
 */
public class PersonalRoutine {
    /**
     * read returns null for a link of any other class, so readAll skips it.
     */
    public static final int CLASS_ID = 10020;

    private final String id;
    private final String name;
    private final OnTrigger onTrigger;
    private final OffTrigger offTrigger;
    private final List<Integer> groupIds;
    private final List<RoutineAction> actions;
    private final boolean enabled;

    public PersonalRoutine(String id, String name, OnTrigger onTrigger, OffTrigger offTrigger, List<Integer> groupIds,
            List<RoutineAction> actions, boolean enabled) {
        this.id = id;
        this.name = name;
        this.onTrigger = onTrigger;
        this.offTrigger = offTrigger;
        // Both lists are copied, so later changes to the caller's lists do not reach this routine;
        // the with methods pass the current lists back in, so each copy gets its own lists.
        this.groupIds = new ArrayList<>(groupIds);
        this.actions = new ArrayList<>(actions);
        this.enabled = enabled;
    }

    /** A new routine of this start, ending two hours after it, in no room yet. */
    public static PersonalRoutine create(String name, OnTrigger onTrigger) {
        // The id is null, which marks a routine not yet on the bridge, and the routine starts
        // enabled.
        return new PersonalRoutine(null, name, onTrigger, OffTrigger.createFor(OffTrigger.TriggerType.Time, onTrigger),
                new ArrayList<>(), new ArrayList<>(), true);
    }

    /** The routine as the link holds it on the bridge; null when the link is no personal routine. */
    public static PersonalRoutine read(ResourceLink link, Bridge bridge) {
        if (link.getClassId() != CLASS_ID) {
            return null;
        }
        List<Schedule> schedules = new ArrayList<>();
        List<Rule> rules = new ArrayList<>();
        List<Integer> groupIds = new ArrayList<>();
        // Each type keeps its order among the links, so the first schedule or rule found is the
        // start's and the second is the end's.
        for (ResourceLink.Link linked : link.getLinks()) {
            if (linked.isOfType(DomainType.SCHEDULE)) {
                // A schedule or rule missing from the bridge state is skipped, so the next one of
                // that type moves into its place.
                addIfFound(schedules, bridge.getBridgeState().getSchedules(), linked.getIdentifier());
            } else if (linked.isOfType(DomainType.RULE)) {
                addIfFound(rules, bridge.getBridgeState().getRules(), linked.getIdentifier());
            } else if (linked.isOfType(DomainType.GROUP)) {
                // Group identifiers must be numeric; Integer.parseInt throws NumberFormatException
                // otherwise.
                groupIds.add(Integer.parseInt(linked.getIdentifier()));
            }
        }
        // Without at least one schedule and one rule there is no start to read.
        if (schedules.isEmpty() || rules.isEmpty()) {
            return null;
        }
        Schedule onSchedule = schedules.get(0);
        Rule onRule = rules.get(0);
        // Without a second rule, readOffTrigger reads the end as OffDoNothingTrigger.
        Rule offRule = rules.size() > 1 ? rules.get(1) : null;
        OnTrigger onTrigger = readOnTrigger(onSchedule, onRule);
        if (onTrigger == null) {
            return null;
        }
        // A null end schedule lets readOffTrigger fall back to the end rule's timer.
        OffTrigger offTrigger = readOffTrigger(onTrigger, schedules.size() > 1 ? schedules.get(1) : null, offRule);
        List<RoutineAction> actions = new ArrayList<>();
        for (ClipAction action : onRule.getActions()) {
            // A four-part address such as /groups/3/action splits into "", "groups", "3",
            // "action", so address[2] is the group; any other action is ignored.
            String[] address = action.getAddress().split("/");
            if (address.length == 4 && address[1].equals("groups")) {
                // Only the body's on flag is kept: true becomes the Bright scene kind and anything
                // else becomes Off.
                SceneKind kind = action.getBody().path("on").asBoolean() ? SceneKind.Bright : SceneKind.Off;
                actions.add(new RoutineAction(new RoutineAction.Identifier(address[2]), new LightState(kind.id)));
            }
        }
        // The routine counts as enabled when its start schedule is.
        return new PersonalRoutine(link.getIdentifier(), link.getName(), onTrigger, offTrigger, groupIds, actions,
                onSchedule.isEnabled());
    }

    /** The routines among the bridge's resource links, in the bridge's order. */
    public static List<PersonalRoutine> readAll(Bridge bridge) {
        List<PersonalRoutine> routines = new ArrayList<>();
        // A null bridge yields an empty list rather than an error.
        if (bridge == null) {
            return routines;
        }
        for (ResourceLink link : bridge.getBridgeState().getResourceLinks()) {
            PersonalRoutine routine = read(link, bridge);
            if (routine != null) {
                routines.add(routine);
            }
        }
        return routines;
    }

    /**
     * A start by the daylight sensor has a rule that waits for its change: to night (sunset) or to
     * day (sunrise); any other start is its schedule's time.
     */
    private static OnTrigger readOnTrigger(Schedule onSchedule, Rule onRule) {
        // A daylight start needs both an eq condition and a dx condition on daylight.
        // Boolean.parseBoolean reads any value other than "true" (ignoring case) as false, so such
        // a value gives sunset.
        ClipCondition daylight = findCondition(onRule, "/state/daylight", "eq");
        if (daylight != null && findCondition(onRule, "/state/daylight", "dx") != null) {
            return Boolean.parseBoolean(daylight.getValue()) ? new OnSunriseTrigger() : new OnSunsetTrigger();
        }
        TimePattern time = onSchedule.getLocalTime();
        // The random pattern is checked before the plain recurring one. Any other pattern gives
        // null, and read then skips the whole link.
        if (time instanceof RecurringRandomTimePattern) {
            RecurringRandomTimePattern random = (RecurringRandomTimePattern) time;
            // Only hour and minute are kept, and the random spread in minutes is carried over.
            return new OnTimeRandomTrigger(new TimeOfDay(random.getTime().getHour(), random.getTime().getMinute()),
                    random.getRandomMinutes());
        }
        if (time instanceof RecurringTimePattern) {
            RecurringTimePattern recurring = (RecurringTimePattern) time;
            return new OnTimeTrigger(new TimeOfDay(recurring.getTime().getHour(), recurring.getTime().getMinute()));
        }
        return null;
    }

    /**
     * No end rule: the lights stay on. An end rule waiting for daylight: sunrise. Else a time, the
     * end schedule's, or the start's time and the timer of the end rule.
     */
    private static OffTrigger readOffTrigger(OnTrigger onTrigger, Schedule offSchedule, Rule offRule) {
        // The checks run in this order, so a rule that matches an earlier case never reaches a
        // later one.
        if (offRule == null) {
            return new OffDoNothingTrigger();
        }
        // A dx on daylight alone is enough for sunrise; the direction of the change is not
        // checked.
        if (findCondition(offRule, "/state/daylight", "dx") != null) {
            return new OffSunriseTrigger();
        }
        // An end schedule with a recurring time takes precedence over any timer on the end rule.
        if (offSchedule != null && offSchedule.getLocalTime() instanceof RecurringTimePattern) {
            RecurringTimePattern time = (RecurringTimePattern) offSchedule.getLocalTime();
            return new OffTimeTrigger(new TimeOfDay(time.getTime().getHour(), time.getTime().getMinute()));
        }
        // A ddx condition on the flag sensor holds a timer whose length is added to the start's
        // time. Example: a start at 22:30 and a 3-hour timer (10800 s) give 1350 + 180 = 1530
        // minutes; 1530 / 60 % 24 = 1 and 1530 % 60 = 30, so the end is 01:30.
        ClipCondition timer = findCondition(offRule, "/state/flag", "ddx");
        // Only an OnTimeTrigger start can be combined with a timer; other starts fall through to
        // no end.
        if (timer != null && onTrigger instanceof OnTimeTrigger && TimePattern.fromString(timer.getValue()) instanceof TimerPattern) {
            OnTimeTrigger start = (OnTimeTrigger) onTrigger;
            int minutes = start.getHour() * 60 + start.getMinute()
                    + ((TimerPattern) TimePattern.fromString(timer.getValue())).getSeconds() / 60;
            return new OffTimeTrigger(new TimeOfDay(minutes / 60 % 24, minutes % 60));
        }
        return new OffDoNothingTrigger();
    }

    /**
     * Returns the first condition whose address ends with the attribute and whose operator is
     * equal, or null. Because only the end of the address is matched, for example
     * /sensors/5/state/daylight matches "/state/daylight".
     */
    private static ClipCondition findCondition(Rule rule, String attribute, String operator) {
        for (ClipCondition condition : rule.getConditions()) {
            if (condition.getAddress().endsWith(attribute) && operator.equals(condition.getOperator())) {
                return condition;
            }
        }
        return null;
    }

    /**
     * Linear search by identifier: adds the first match only, and adds nothing when no resource
     * matches.
     */
    private static <T extends com.philips.lighting.hue.sdk.wrapper.domain.DomainObject> void addIfFound(List<T> found,
            List<T> all, String identifier) {
        for (T resource : all) {
            if (resource.getIdentifier().equals(identifier)) {
                found.add(resource);
                return;
            }
        }
    }

    /** The routine as the editor got it; a parcel of a routine on the bridge names its link (sequence). */
    public static PersonalRoutine fromParcelable(PersonalRoutineSettingsParcelable parcelable, BridgeWrapper bridgeWrapper,
            Resources resources) {
        // A sequence of 0 or below means the routine is not on the bridge, so the id stays null;
        // toParcelable writes 0 for a null id, so the two round-trip. The parcel's light ids
        // become the group ids.
        String id = parcelable.getSequence() > 0 ? Integer.toString(parcelable.getSequence()) : null;
        return new PersonalRoutine(id, parcelable.getName(), parcelable.getOnTrigger(), parcelable.getOffTrigger(),
                parcelable.getLightIds(), parcelable.getActions(), parcelable.isEnabled());
    }

    public PersonalRoutineSettingsParcelable toParcelable() {
        // A non-numeric id makes Integer.parseInt throw; enabled fills two parameters.
        return new PersonalRoutineSettingsParcelable(name, "", "", onTrigger, offTrigger, enabled, enabled, groupIds,
                actions, id == null ? 0 : Integer.parseInt(id), 0);
    }

    /** The resource link's identifier; null for a routine not on the bridge yet. */
    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public OnTrigger getOnTrigger() {
        return onTrigger;
    }

    public OffTrigger getOffTrigger() {
        return offTrigger;
    }

    public List<Integer> getGroupIds() {
        return groupIds;
    }

    public List<RoutineAction> getActions() {
        return actions;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Each with method keeps the id and enabled state, so an edited routine still names the same
     * link.
     */
    public PersonalRoutine withName(String newName) {
        return new PersonalRoutine(id, newName, onTrigger, offTrigger, groupIds, actions, enabled);
    }

    public PersonalRoutine withTriggers(OnTrigger newOnTrigger, OffTrigger newOffTrigger) {
        return new PersonalRoutine(id, name, newOnTrigger, newOffTrigger, groupIds, actions, enabled);
    }

    /**
     * Group ids and actions are replaced together, and the constructor copies both.
     */
    public PersonalRoutine withGroups(List<Integer> newGroupIds, List<RoutineAction> newActions) {
        return new PersonalRoutine(id, name, onTrigger, offTrigger, newGroupIds, newActions, enabled);
    }
}

/*
 * Models the start condition of a personal routine (a fixed time, a random time, sunset or
 * sunrise) as an abstract Parcelable. Subclasses build the bridge time pattern, clip actions and
 * conditions, and light state for that start. Callers get a trigger from create, which picks a
 * subclass from a TriggerType and gives time triggers a default start. They can also get one from
 * readFromParcel, where a type name chooses the class loader for the parcelled subclass. The
 * shared helpers rewrite lists of routine actions and find the first sensor of a given class.
 */
package com.philips.lighting.hue2.fragment.routines.personal.ontrigger;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.state.LightState;
import com.philips.lighting.hue2.common.scene.ScheduleTextFormatter;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.logic.routine.actions.RoutineActions;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.model.rule.TimeOfDay;
import com.philips.lighting.hue2.fragment.routines.personal.TriggerFactory;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.model.RoutineAction;
import com.philips.lighting.hue2.settings.RoutineSettings;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

public abstract class OnTrigger implements Parcelable {
    /**
     * Set once by the constructor and reachable by subclasses; it cannot be replaced afterwards.
     */
    protected final RoutineSettings clipConditions;

    final TriggerFactory triggerFactory;

    public OnTrigger(TriggerFactory triggerFactory, RoutineSettings clipConditions) {
        this.triggerFactory = triggerFactory;
        this.clipConditions = clipConditions;
    }

    /**
     * readFromParcel parses these constant names with valueOf, so renaming a constant breaks
     * reading stored type names.
     */
    public enum TriggerType {
        Time,
        RandomTime,
        Sunset,
        Sunrise
    }

    public int getIconResId() {
        return R.drawable.routines_personal;
    }

    public abstract SceneKind getKind();

    public abstract List<RoutineAction> applyActions(OnTrigger oldTrigger, List<RoutineAction> lightStateIdentifierList, Bridge bridge, Resources res, RoutineActions messageDescriber);

    /**
     * Builds a new list in the same order and size as oldStates. Each action keeps its light
     * identifier but gets the Off preset state for that light; the input list is not changed.
     */
    List<RoutineAction> applyOffState(List<RoutineAction> oldStates, Bridge bridge, RoutineActions messageDescriber, Resources resources) {
        List<RoutineAction> newStates = new ArrayList<>();
        for (RoutineAction s : oldStates) {
            LightState state = new ScheduleTextFormatter().createState(SceneKind.Off, s.getIdentifier()
                    .getLight(), bridge, messageDescriber, resources);
            RoutineAction newS = new RoutineAction(s.getIdentifier(), state);
            newStates.add(newS);
        }
        return newStates;
    }

    /**
     * Only actions whose preset id equals SceneKind.Off.id are rebuilt with the Bright preset.
     * Every other action is added as the same object, so [Off, other] becomes [Bright, other].
     */
    Collection<? extends RoutineAction> convertOffToBright(List<RoutineAction> oldStates, Bridge bridge, RoutineActions messageDescriber, Resources resources) {
        List<RoutineAction> newStates = new ArrayList<>();
        for (RoutineAction s : oldStates) {
            if (s.getState()
                    .getPresetId() == SceneKind.Off.id) {
                LightState state = new ScheduleTextFormatter().createState(SceneKind.Bright, s.getIdentifier()
                        .getLight(), bridge, messageDescriber, resources);
                RoutineAction newS = new RoutineAction(s.getIdentifier(), state);
                newStates.add(newS);
            } else {
                newStates.add(s);
            }
        }
        return newStates;
    }

    public abstract TimePattern createPattern(Bridge bridge, int offDuration);

    public abstract TimePattern createPatternFromSchedule(Bridge bridge, Schedule schedule);

    public abstract ClipAction createAction(List<Sensor> sensors, Bridge bridge, OffTrigger offTrigger);

    public abstract Collection<? extends ClipAction> createClipActions(List<Sensor> sensors, OffTrigger offTrigger, ClipActionBuilder brightness, BridgeVersion bridgeVersion);

    public abstract List<ClipCondition> createClipConditions(List<Sensor> sensors, OffTrigger offTrigger);

    public abstract com.philips.lighting.hue2.fragment.routines.personal.ontrigger.TriggerLightState createLightState(Bridge bridge, boolean withModifiers);

    public abstract TriggerType getTriggerType();

    public abstract boolean isEditable();

    public abstract boolean isRepeatable();

    public abstract int getTitleResId();

    public abstract int getSummaryResId();

    public String describe(Resources resources, String onString, Bridge bridge) {
        return "";
    }

    /**
     * isVariable is this value negated, so subclasses need to override only isFixed.
     */
    public boolean isFixed() {
        return false;
    }

    public boolean isVariable() {
        return !isFixed();
    }

    /**
     * Scans in list order and returns the first sensor that is an instance of clazz, cast to it.
     * An empty list or no match gives null, so callers must check.
     */
    public static <T> T findSensor(List<Sensor> sensors, Class<T> clazz) {
        for (Sensor s : sensors) {
            if (clazz.isInstance(s)) {
                return clazz.cast(s);
            }
        }
        return null;
    }

    /**
     * The source string must be exactly a TriggerType constant name, or valueOf throws
     * IllegalArgumentException. Each of the four constants has a case, so the 13:00 trigger made
     * first is always replaced by what the parcel yields.
     */
    public static OnTrigger readFromParcel(String source, Parcel parcel) {
        TriggerType type = TriggerType.valueOf(source);
        OnTrigger onTrigger = new OnTimeTrigger(new TimeOfDay(13, 0, 0));

        switch (type) {
            case Time:
                onTrigger = parcel.readParcelable(OnTimeTrigger.class.getClassLoader());
                break;
            case RandomTime:
                onTrigger = parcel.readParcelable(OnTimeRandomTrigger.class.getClassLoader());
                break;
            case Sunset:
                onTrigger = parcel.readParcelable(OnSunsetTrigger.class.getClassLoader());
                break;
            case Sunrise:
                onTrigger = parcel.readParcelable(OnSunriseTrigger.class.getClassLoader());
                break;
        }
        return onTrigger;
    }

    /**
     * Sunset and Sunrise get their own trigger classes with no arguments. Time and RandomTime both
     * fall through to a time trigger set to the default time for this bridge.
     */
    public static OnTrigger create(TriggerType type, Bridge br) {
        OnTrigger trigger;
        switch (type) {
            case Sunset: {
                trigger = new OnSunsetTrigger();
            }
            break;
            case Sunrise: {
                trigger = new OnSunriseTrigger();
            }
            break;
            case Time:
            case RandomTime:
            default: {
                trigger = new OnTimeTrigger(getDefaultTime(br));
            }
            break;
        }
        return trigger;
    }

    // Twelve minutes from now, in the bridge's time.
    private static TimeOfDay getDefaultTime(Bridge br) {
        BridgeIdentifierProvider idProvider = new BridgeIdentifierProvider();
        // Calendar.add rolls the day over, so 23:55 bridge time gives 00:07. Seconds are always
        // zero.
        Calendar utc = idProvider.toBridgeTime(br, Calendar.getInstance(TimeZone.getTimeZone("UTC")));
        utc.add(Calendar.MINUTE, 12);
        return new TimeOfDay(utc.get(Calendar.HOUR_OF_DAY), utc.get(Calendar.MINUTE), 0);
    }
}

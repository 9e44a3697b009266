/*
 * Defines the start trigger that fires at a fixed time of day and builds the bridge rule pieces
 * for it, choosing sensors by the off trigger it is paired with. createAction uses the status
 * sensor only for an OffSunriseTrigger and the flag sensor otherwise. createClipConditions and
 * createClipActions choose by whether the off trigger repeats: the flag sensor if it does, else
 * the status sensor plus the daylight state the off trigger asks for. The time is final, so
 * withTime returns a new instance. Parceling carries only the TimeOfDay; the factories and
 * formatter are rebuilt on read.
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
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternDate;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.common.scenes.SceneTypes;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.DaylightAware;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffSunriseTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.logic.routine.actions.RoutineActions;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.model.rule.TimeOfDay;
import com.philips.lighting.hue2.logic.time.PatternFactory;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.model.RoutineAction;
import com.philips.lighting.hue2.settings.RoutineSettings;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.List;

public class OnTimeTrigger extends OnTrigger implements TimeSource {
    public static final Parcelable.Creator<OnTimeTrigger> CREATOR = new Parcelable.Creator<OnTimeTrigger>() {
        @Override
        public OnTimeTrigger createFromParcel(Parcel in) {
            return new OnTimeTrigger(in);
        }

        @Override
        public OnTimeTrigger[] newArray(int size) {
            return new OnTimeTrigger[size];
        }
    };

    /**
     * Package-private so that OnTimeRandomTrigger can read it directly; it is final, so a new time
     * needs a new trigger.
     */
    final TimeOfDay time;
    protected final PatternFactory patternFactory;
    /**
     * Used only by describe, where it is passed to PatternFactory.formatTime.
     */
    private final BridgeIdentifierProvider formatter;

    public OnTimeTrigger(TimeOfDay time) {
        this(time, new RoutineSettings(), new PatternFactory(), new BridgeIdentifierProvider());
    }

    @Override
    public int getHour() {
        return time.getHour();
    }

    @Override
    public TimeOfDay getTime() {
        return time;
    }

    @Override
    public int getRandomMinutes() {
        return 0;
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.Time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SceneKind getKind() {
        return SceneKind.Bright;
    }

    @Override
    public int getTitleResId() {
        return SceneTypes.toMask(SceneTypes.OffScene, SceneTypes.DimScenes, SceneTypes.PictureScenes, SceneTypes.RecipeScenes);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the time is written. The Parcel constructor reads it back and creates new
        // RoutineSettings, PatternFactory and BridgeIdentifierProvider objects. Subclasses append
        // their own fields after this, as OnTimeRandomTrigger does with randomMinutes.
        dest.writeSerializable(this.time);
    }

    public OnTimeTrigger(Parcel in) {
        this((TimeOfDay) in.readSerializable(), new RoutineSettings(), new PatternFactory(), new BridgeIdentifierProvider());
    }

    private List<ClipCondition> getStatusConditions(List<Sensor> sensors) {
        GenericStatusSensor genericStatusSensor = findSensor(sensors, GenericStatusSensor.class);
        // Status must equal 1, which createAction writes when the off trigger is an
        // OffSunriseTrigger.
        return clipConditions.newBuilder()
                .forDevice(genericStatusSensor)
                .equalTo("state/status", 1)
                .build();
    }

    private OnTimeTrigger(TimeOfDay time, RoutineSettings storage, PatternFactory factory, BridgeIdentifierProvider formatter) {
        super(new com.philips.lighting.hue2.fragment.routines.personal.TriggerFactory(), storage);
        this.time = time;
        this.patternFactory = factory;
        this.formatter = formatter;
    }

    @Override
    public int getMinute() {
        return time.getMinute();
    }

    @Override
    public TriggerLightState createLightState(Bridge theBridge, boolean newLight) {
        // PatternFactory derives the scheduled time from the stored hour and minute and the
        // newLight flag; the random flag and minutes stay null.
        return new TriggerLightState(null, null, patternFactory.getTriggerTime(time.getHour(), time.getMinute(), newLight, theBridge),
                "time");
    }

    @Override
    public List<RoutineAction> applyActions(OnTrigger previousTrigger, List<RoutineAction> actions, Bridge bridge, Resources resources, RoutineActions routineActions) {
        List<RoutineAction> result = new ArrayList<>();
        // previousTrigger must not be null. After a sunrise trigger the off state is applied to
        // the actions, and after a sunset trigger off actions are converted to bright. From any
        // other trigger type the actions are copied unchanged into a new list.
        switch (previousTrigger.getTriggerType()) {
            case Sunrise:
                result.addAll(applyOffState(actions, bridge, routineActions, resources));
                break;
            case Sunset:
                result.addAll(convertOffToBright(actions, bridge, routineActions, resources));
                break;
            default:
                result.addAll(actions);
        }
        return result;
    }

    @Override
    public TimePattern createPattern(Bridge bridge, int duration) {
        // Unlike the sunrise and sunset triggers, the stored hour and minute are used as they are,
        // with no randomization.
        return triggerFactory.buildTimePattern(bridge, duration, time.getHour(), time.getMinute(), false, 0);
    }

    @Override
    public ClipAction createAction(List<Sensor> sensors, Bridge bridge, OffTrigger offTrigger) {
        // Only an OffSunriseTrigger selects the status sensor. Every other off trigger, and also
        // null because instanceof is false for null, gets the flag action set to true.
        if (offTrigger instanceof OffSunriseTrigger) {
            GenericStatusSensor genericStatusSensor = findSensor(sensors, GenericStatusSensor.class);
            return triggerFactory.createStatusAction(genericStatusSensor, bridge, 1);
        } else {
            GenericFlagSensor genericFlagSensor = findSensor(sensors, GenericFlagSensor.class);
            return triggerFactory.createFlagAction(genericFlagSensor, Boolean.TRUE, bridge);
        }
    }

    @Override
    public List<ClipCondition> createClipConditions(List<Sensor> sensors, OffTrigger offTrigger) {
        final List<ClipCondition> conditions = new ArrayList<>();

        // offTrigger must not be null. A repeating off trigger yields only the flag conditions.
        // Otherwise the off trigger must be DaylightAware or the cast throws ClassCastException,
        // and the daylight condition comes before the status condition.
        if (offTrigger.isRepeating()) {
            conditions.addAll(getFlagConditions(sensors));
        } else {
            List<ClipCondition> status = getStatusConditions(sensors);
            conditions.addAll(getDaylightConditions(sensors, (DaylightAware)offTrigger));
            conditions.addAll(status);
        }
        return conditions;
    }

    private List<ClipCondition> getDaylightConditions(List<Sensor> sensors, DaylightAware daylightAware) {
        DaylightSensor daylightSensor = findSensor(sensors, DaylightSensor.class);
        // There is no hasChanged here, unlike in the sunrise and sunset triggers, so the condition
        // checks the current daylight state rather than a transition into it.
        return clipConditions.newBuilder()
                .forDevice(daylightSensor)
                .equalTo("state/daylight", daylightAware.getDaylight())
                .build();
    }

    private List<ClipCondition> getFlagConditions(List<Sensor> sensors) {
        GenericFlagSensor genericFlagSensor = findSensor(sensors, GenericFlagSensor.class);
        // Flag equal to true together with hasChanged matches once, when the flag switches on;
        // createAction is what sets that flag to true.
        return clipConditions.newBuilder()
                .forDevice(genericFlagSensor)
                .equalTo("state/flag", true)
                .hasChanged("state/flag")
                .build();
    }

    @Override
    public List<ClipAction> createClipActions(List<Sensor> sensors, OffTrigger offTrigger, ClipActionBuilder clipActionBuilder, final BridgeVersion fwVersion) {
        List<ClipAction> clipActions = new ArrayList<>();
        if (offTrigger.isRepeating()) {
            // A repeating, timed off trigger gets an empty list. The builder is never built, so
            // anything the caller put on it is not returned either.
            if (offTrigger.isTimed()) {
                return new ArrayList<>();
            } else {
                final GenericFlagSensor flagSensor = findSensor(sensors, GenericFlagSensor.class);
                // Resetting the flag to false means the next change to true can match the flag
                // conditions again.
                clipActionBuilder.setFlagState(flagSensor, new GenericFlagSensorState(false));
            }
            clipActions.addAll(clipActionBuilder.build(fwVersion));
        } else {
            final GenericStatusSensor statusSensor = findSensor(sensors, GenericStatusSensor.class);
            if (offTrigger.isTimed()) {
                // Same status values as the sunrise and sunset triggers: 2 for a timed off
                // trigger, 0 otherwise, both different from the 1 the status condition needs.
                clipActionBuilder.setStatusState(statusSensor, new GenericStatusSensorState(2));
            } else {
                clipActionBuilder.setStatusState(statusSensor, new GenericStatusSensorState(0));
            }
            clipActions.addAll(clipActionBuilder.build(fwVersion));
        }
        return clipActions;
    }

    @Override
    public OnTimeTrigger withTime(int hour, int minute) {
        // Always a plain OnTimeTrigger with seconds 0; OnTimeRandomTrigger overrides this to keep
        // its random window.
        return new OnTimeTrigger(new TimeOfDay(hour, minute, 0));
    }

    @Override
    public String describe(Resources resources, String separator, Bridge bridge) {
        // Formatting is done by PatternFactory using the caller's separator, the bridge, the
        // formatter field and the stored hour and minute.
        return patternFactory.formatTime(separator, bridge, formatter, getHour(), getMinute());
    }

    @Override
    public TimePattern createPatternFromSchedule(Bridge bridge, Schedule schedule) {
        // The schedule's local time must be an AbsoluteTimePattern, or the cast throws
        // ClassCastException. The pattern uses the schedule's start hour and minute, not the
        // stored time.
        TimePatternDate date = ((AbsoluteTimePattern)schedule.getLocalTime()).getStartDate();
        return patternFactory.createTimePattern(bridge, date.getHour(), date.getMinute());
    }

    @Override
    public int getSummaryResId() {
        return R.string.MyRoutine_Time;
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean isRandom() {
        return false;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}

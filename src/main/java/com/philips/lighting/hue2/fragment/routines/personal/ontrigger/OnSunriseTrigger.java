/*
 * Defines the sunrise start trigger of a personal routine, which fires when the daylight sensor
 * turns to daylight while the generic status sensor holds 1, and builds the bridge rule pieces for
 * it. createAction yields the action that sets that status to 1. createClipConditions pairs the
 * daylight transition with the status check. createClipActions then moves the status to 2 or 0,
 * depending on whether the off trigger is timed. Time patterns are worked out from the bridge
 * calendar at call time rather than from stored state, and the class has no fields of its own, so
 * parceling writes nothing and unparceling just builds a new instance.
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
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.util.text.ButtonStyler;
import com.philips.lighting.hue2.common.scenes.SceneTypes;
import com.philips.lighting.hue2.fragment.routines.personal.TriggerFactory;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.logic.routine.actions.RoutineActions;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.logic.time.PatternFactory;
import com.philips.lighting.hue2.model.RoutineAction;
import com.philips.lighting.hue2.settings.RoutineSettings;

import core.routine.scene.preset.SceneKind;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

public class OnSunriseTrigger extends OnTrigger implements ScheduleAware {
    /**
     * Nothing is written to the parcel, so reading one ignores its contents and returns a fresh
     * trigger.
     */
    public static final Parcelable.Creator<OnSunriseTrigger> CREATOR = new Parcelable.Creator<OnSunriseTrigger>() {
        @Override
        public OnSunriseTrigger createFromParcel(Parcel in) {
            return new OnSunriseTrigger();
        }

        @Override
        public OnSunriseTrigger[] newArray(int size) {
            return new OnSunriseTrigger[size];
        }
    };

    public OnSunriseTrigger() {
        super(new TriggerFactory(), new RoutineSettings());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) { }

    @Override
    public SceneKind getKind() {
        // Reports the off scene kind, whereas the sunset and time triggers report the bright kind.
        return SceneKind.Off;
    }

    @Override
    public  int getTitleResId() {
        // The value is a SceneTypes mask holding only the off-scene type.
        return SceneTypes.toMask(SceneTypes.OffScene);
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.Sunrise;
    }

    @Override
    public List<RoutineAction> applyActions(OnTrigger previousTrigger, List<RoutineAction> actions, Bridge bridge, Resources resources, RoutineActions routineActions) {
        List<RoutineAction> result = new ArrayList<>();
        // Coming from a sunset trigger, the off state is applied to the actions. After any other
        // trigger the actions pass through unchanged. previousTrigger must not be null.
        switch (previousTrigger.getTriggerType()) {
            case Sunset:
                result.addAll(applyOffState(actions, bridge, routineActions, resources));
                break;
            default:
                result.addAll(actions);
        }
        return result;
    }

    @Override
    public TimePattern createPattern(Bridge bridge, int duration) {
        PatternFactory factory = new PatternFactory();
        // Only the hour and minute of this calendar reach the pattern below; the date it carries
        // is dropped.
        Calendar calendar = factory.getBridgeCalendar(bridge);

        // Two minutes from now without a duration, otherwise midnight
        if (duration == 0) {
            // Adding seconds lets the calendar roll over hours and days: at 23:59 this gives
            // 00:01, and only 0 and 1 are passed on.
            calendar.add(Calendar.SECOND, 2 * 60);
        } else {
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
        }

        // The pattern is never randomized (false, 0 random minutes), and duration is passed
        // through as given, so the two branches above differ only in the hour and minute they
        // produce.
        return triggerFactory.buildTimePattern(bridge, duration, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false, 0);
    }

    @Override
    public ClipAction createAction(List<Sensor> sensors, Bridge bridge, OffTrigger offTrigger) {
        // findSensor takes the GenericStatusSensor from the given list; the value 1 written here
        // is the one createClipConditions requires.
        GenericStatusSensor genericStatusSensor = findSensor(sensors, GenericStatusSensor.class);
        return triggerFactory.createStatusAction(genericStatusSensor, bridge, 1);
    }

    @Override
    public List<ClipCondition> createClipConditions(List<Sensor> sensors, OffTrigger offTrigger) {
        GenericStatusSensor genericStatusSensor = findSensor(sensors, GenericStatusSensor.class);
        List<ClipCondition> result = new ArrayList<>();

        // The status condition is built first but appended last, so the result lists the daylight
        // conditions before it.
        List<ClipCondition> status = clipConditions.newBuilder()
                .forDevice(genericStatusSensor)
                .equalTo("state/status", 1)
                .build();

        DaylightSensor daylightSensor = findSensor(sensors, DaylightSensor.class);
        // Requiring daylight to equal true and to have changed makes the rule match on the move
        // into daylight, not for as long as it stays light.
        result.addAll(clipConditions.newBuilder()
                .forDevice(daylightSensor)
                .equalTo("state/daylight", true)
                .hasChanged("state/daylight")
                .build());

        result.addAll(status);
        return result;
    }

    @Override
    public Collection<? extends ClipAction> createClipActions(List<Sensor> sensors, OffTrigger offTrigger, ClipActionBuilder clipActionBuilder, final BridgeVersion fwVersion) {
        List<ClipAction> clipActions = new ArrayList<>();

        final GenericStatusSensor statusSensor = findSensor(sensors, GenericStatusSensor.class);


        // offTrigger must not be null. A timed off trigger gets status 2 and any other gets 0;
        // both differ from 1, so the status condition no longer holds once these actions have run.
        if (offTrigger.isTimed()) {
            clipActionBuilder.setStatusState(statusSensor, new GenericStatusSensorState(2));
        } else {
            clipActionBuilder.setStatusState(statusSensor, new GenericStatusSensorState(0));
        }

        // The status state goes onto the caller's builder, so whatever else the caller set on it
        // comes back in the same result.
        clipActions.addAll(clipActionBuilder.build(fwVersion));

        return clipActions;
    }

    @Override
    public TimePattern createPatternFromSchedule(Bridge bridge, Schedule schedule) {
        // The schedule argument is not read. The pattern is two minutes after the bridge
        // calendar's current time, with duration 0 and no randomization; for example, 10:58
        // becomes 11:00.
        Calendar calendar = new PatternFactory().getBridgeCalendar(bridge);
        calendar.add(Calendar.MINUTE, 2);

        return triggerFactory.buildTimePattern(bridge, 0, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), false, 0);
    }

    @Override
    public String describe(Resources resources, String separator, Bridge bridge) {
        return ButtonStyler.format(resources, R.string.Sunrise).toString();
    }

    @Override
    public boolean isEditable() {
        // Unlike the sunset trigger, sunrise reports itself as not editable and, further down, not
        // repeatable.
        return false;
    }

    @Override
    public boolean isFixed() {
        return true;
    }

    @Override
    public int getSummaryResId() {
        return R.string.MyRoutine_Sunrise;
    }

    @Override
    public int getIconResId() {
        return R.drawable.routines_sunrise;
    }

    @Override
    public boolean isRepeatable() {
        return false;
    }

    @Override
    public TriggerLightState createLightState(Bridge theBridge, boolean newLight) {
        // The first two arguments carry the random flag and random minutes and the third the
        // scheduled time, as OnTimeRandomTrigger and OnTimeTrigger show. All three are null
        // because this trigger has no clock time, which leaves only the key.
        return new TriggerLightState(
                null, null,null,
                "sunrise");
    }
}

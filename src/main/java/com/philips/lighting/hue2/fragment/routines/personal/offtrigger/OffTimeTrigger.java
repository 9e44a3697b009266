/*
 * Ends a routine at a fixed time of day and turns that into parts of a bridge rule. How it does so
 * depends on the on trigger. If the on trigger is variable, the end works as a timer: the rule
 * waits until a generic flag sensor has been true for longer than the gap from start time to end
 * time, then clears the flag. Otherwise the rule waits for a generic status sensor to reach 2 and
 * then resets it to 0. The time is held as a TimeOfDay; withTime returns a new instance instead of
 * changing this one, and a parcel carries only that TimeOfDay.
 */
package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

import android.content.res.Resources;
import android.os.Parcel;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericFlagSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensorState;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternTime;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimerPattern;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTimeTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.model.rule.TimeOfDay;
import com.philips.lighting.hue2.bridge.info.BridgeIdentifierProvider;
import com.philips.lighting.hue2.model.format.LabelFormatter;
import com.philips.lighting.hue2.time.Clock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OffTimeTrigger extends OffTrigger implements TimeAdjustable {
    private final TimeOfDay timeOfDay;

    private final LabelFormatter labelFormatter;

    /**
     * Despite its name, this holds the BridgeIdentifierProvider that getDescription passes to the
     * label formatter.
     */
    private final BridgeIdentifierProvider timeFormatter;

    public OffTimeTrigger(final TimeOfDay timeOfDay) {
        this(timeOfDay, new Clock(), new LabelFormatter(), new BridgeIdentifierProvider());
    }

    /**
     * Takes the clock and helpers as arguments; the public constructor and the parcel constructor
     * both supply fresh default instances.
     */
    private OffTimeTrigger(final TimeOfDay timeOfDay, Clock clock, final LabelFormatter labelFormatter, final BridgeIdentifierProvider bridgeIdentifierProvider) {
        super(clock);
        this.timeOfDay = timeOfDay;
        this.labelFormatter = labelFormatter;
        this.timeFormatter = bridgeIdentifierProvider;
    }

    @Override
    public OffTrigger withTime(int hours, int minutes) {
        // Seconds are always zero, and the new trigger gets fresh default helpers instead of
        // sharing this one's.
        TimeOfDay timeOfDay = new TimeOfDay(hours, minutes, 0);
        return new OffTimeTrigger(timeOfDay);
    }

    @Override
    public OffActionInfo createAction(Bridge bridge, boolean isTransition) {
        // The formatter receives isTransition and the bridge, so the label text for the same time
        // can differ between calls.
        String formattedTime = labelFormatter.formatLabel(timeOfDay.getHour(), timeOfDay.getMinute(), isTransition, bridge);

        return new OffActionInfo("time", formattedTime);
    }

    @Override
    public int getHour() {
        return timeOfDay.getHour();
    }

    @Override
    public int getMinute() {
        return timeOfDay.getMinute();
    }

    @Override
    public TriggerType getType() {
        return TriggerType.Time;
    }

    @Override
    public List<ClipCondition> buildClipConditions(final List<Sensor> sensors, final OnTrigger onTrigger) {
        List<ClipCondition> clipConditions = new ArrayList<>();

        // isVariable also decides the cast below: a variable on trigger must be an OnTimeTrigger,
        // and any other class fails with ClassCastException.
        if (onTrigger.isVariable()) {
            clipConditions.addAll(buildTimeConditions(sensors, (OnTimeTrigger) onTrigger));
        } else {
            clipConditions.addAll(buildStatusConditions(sensors));
        }

        return clipConditions;
    }

    private List<ClipCondition> buildTimeConditions(final List<Sensor> sensors, final OnTimeTrigger onTimeTrigger) {
        GenericFlagSensor timerFlagSensor = OnTrigger.findSensor(sensors, GenericFlagSensor.class);
        // Matches once the flag is true and has stayed unchanged for at least the start-to-end
        // gap; for example, a start at 8:00 and an end at 10:00 give a two-hour timer.
        return clock.conditions().forDevice(timerFlagSensor).equalTo("state/flag", true).hasChangedLongerThan("state/flag", toTimePattern(computeDelayMillis(onTimeTrigger))).build();
    }

    private List<ClipCondition> buildStatusConditions(final List<Sensor> sensors) {
        GenericStatusSensor genericStatusSensor = OnTrigger.findSensor(sensors, GenericStatusSensor.class);
        // This is the same status-2 wait the sunrise end uses; buildClipActions resets the status
        // afterward.
        return clock.conditions().forDevice(genericStatusSensor).equalTo("state/status", 2).build();
    }

    @Override
    public Collection<? extends ClipAction> buildClipActions(final OnTrigger onTrigger, final List<Sensor> sensors, final ClipActionBuilder clipActionBuilder, final BridgeVersion version) {
        // Mirrors buildClipConditions: it resets whichever sensor those conditions wait on, the
        // flag to false or the status to 0, so the rule stops matching.
        if (onTrigger.isVariable()) {
            GenericFlagSensor flagSensor = OnTrigger.findSensor(sensors, GenericFlagSensor.class);
            clipActionBuilder.setState(flagSensor, new GenericFlagSensorState(false));
        } else {
            GenericStatusSensor genericStatusSensor = OnTrigger.findSensor(sensors, GenericStatusSensor.class);
            clipActionBuilder.setState(genericStatusSensor, new GenericStatusSensorState(0));
        }

        return clipActionBuilder.build(version);
    }

    /**
     * Both calendars start from the current moment and differ only in hour and minute, so the
     * result is the gap from on to off. Start 8:00, end 10:00: 7,200,000 ms. Start 10:00, end
     * 8:00: the start hour is later, so the end moves a day ahead, giving 22 hours. Start 9:30,
     * end 9:00: the hours are equal, so no day is added; the end is still earlier, so 24 hours are
     * added below, giving 23 hours 30 minutes.
     */
    private long computeDelayMillis(OnTimeTrigger onTimeTrigger) {
        Calendar onTime = Calendar.getInstance();
        onTime.set(Calendar.HOUR, onTimeTrigger.getHour());
        onTime.set(Calendar.MINUTE, onTimeTrigger.getMinute());
        onTime.set(Calendar.SECOND, 0);
        onTime.set(Calendar.MILLISECOND, 0);

        Calendar offTime = Calendar.getInstance();
        offTime.set(Calendar.HOUR, timeOfDay.getHour());
        offTime.set(Calendar.MINUTE, timeOfDay.getMinute());
        offTime.set(Calendar.SECOND, 0);
        offTime.set(Calendar.MILLISECOND, 0);

        // We must handle on with later hour but off with earlier time
        if (onTimeTrigger.getHour() > timeOfDay.getHour()) {
            offTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        long offTimeMS = offTime.getTime().getTime();
        long onTimeMS = onTime.getTime().getTime();

        // This branch catches an end in the same hour as the start but at an earlier minute, which
        // the hour comparison above does not move to the next day.
        if (offTimeMS >= onTimeMS) {
            return offTimeMS - onTimeMS;
        } else {
            return offTimeMS - onTimeMS + 24 * 60 * 60 * 1000;
        }
    }

    private TimePattern toTimePattern(long timeDelayMillis) {
        // The delay is split into whole hours and minutes, and any leftover seconds are dropped.
        // Example: 9,000,000 ms is 2 hours, leaving 1,800,000 ms, which is 30 minutes; the timer
        // then gets 2*3600 + 30*60 = 9000 seconds.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(timeDelayMillis);
        timeDelayMillis -= TimeUnit.HOURS.toMillis(hours);
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(timeDelayMillis);
        TimePatternTime timePatternTime = new TimePatternTime(hours, minutes);
        return new TimerPattern(timePatternTime.getHour() * 3600 + timePatternTime.getMinute() * 60, 1);
    }

    @Override
    public String getDescription(final Resources resources, final String labelText, final Bridge bridge) {
        // The description is built from the stored time together with labelText, the bridge and
        // the identifier provider.
        return labelFormatter.formatDescription(labelText, bridge, timeFormatter, getHour(), getMinute());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OffTimeTrigger> CREATOR = new Creator<OffTimeTrigger>() {
        @Override
        public OffTimeTrigger createFromParcel(final Parcel source) {
            return new OffTimeTrigger(source);
        }

        @Override
        public OffTimeTrigger[] newArray(final int size) {
            return new OffTimeTrigger[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Only the TimeOfDay is written; the clock and helpers are not parceled and are recreated
        // as defaults when the trigger is read back.
        dest.writeSerializable(this.timeOfDay);
    }

    @Override
    public int getTitleResId() {
        return R.string.MyRoutine_Time;
    }

    private OffTimeTrigger(Parcel in) {
        // Reads the TimeOfDay written by writeToParcel and goes through the public constructor,
        // which supplies the default clock and helpers.
        this((TimeOfDay) in.readSerializable());
    }

    @Override
    public boolean isTimed() {
        return true;
    }

    @Override
    public boolean isRepeating() {
        return true;
    }
}

/*
 * Base for the ways a personal routine can end, each tied to a TriggerType: do nothing, a time of
 * day, or sunrise. Subclasses supply the bridge rule conditions and actions for a given on trigger
 * and sensor list, plus a title, a description and flags for the UI. createFor picks the subclass
 * for a chosen type, and fromParcel reads one back given the type name stored beside it. A shared
 * Clock gives subclasses the builder for their rule conditions.
 */
package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.TimedOnTrigger;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.model.rule.TimeOfDay;
import com.philips.lighting.hue2.time.Clock;

import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.TimeZone;

public abstract class OffTrigger implements Parcelable {
    /**
     * fromParcel turns a stored name back into a constant with valueOf, so renaming a constant
     * breaks reading names stored under the old spelling.
     */
    public enum TriggerType {
        DoNothing, Time, Sunrise
    }

    protected final Clock clock;

    /**
     * Any type other than Time or Sunrise, which here is only DoNothing, gives the do-nothing end.
     */
    public static OffTrigger createFor(TriggerType triggerType, OnTrigger onTrigger) {
        switch (triggerType) {
            case Time:
                return createTimeTrigger(onTrigger);
            case Sunrise:
                return new OffSunriseTrigger();
            default:
                return new OffDoNothingTrigger();
        }
    }

    /**
     * The default end is two hours after the start. A variable on trigger must be a TimedOnTrigger
     * and supplies the start hour and minute; otherwise the current UTC time is used. The calendar
     * wraps past midnight, so a start at 23:15 gives an end at 01:15.
     */
    private static OffTrigger createTimeTrigger(OnTrigger onTrigger) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

        if (onTrigger.isVariable()) {
            TimedOnTrigger localOnTimeTrigger = (TimedOnTrigger) onTrigger;
            calendar.set(Calendar.HOUR_OF_DAY, localOnTimeTrigger.getHour());
            calendar.set(Calendar.MINUTE, localOnTimeTrigger.getMinute());
        }

        int hourOffset = 2;
        calendar.add(Calendar.HOUR_OF_DAY, hourOffset);
        return new OffTimeTrigger(new TimeOfDay(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0));
    }

    protected OffTrigger() {
        this(new Clock());
    }

    protected OffTrigger(Clock clock) {
        this.clock = clock;
    }

    public abstract OffActionInfo createAction(Bridge bridge, boolean isTransition);

    public abstract TriggerType getType();

    public abstract List<ClipCondition> buildClipConditions(final List<Sensor> sensors, final OnTrigger onTrigger);

    public abstract Collection<? extends ClipAction> buildClipActions(final OnTrigger onTrigger, final List<Sensor> sensors, final ClipActionBuilder clipActionBuilder, final BridgeVersion version);

    /**
     * triggerType must exactly match a constant name, or valueOf throws IllegalArgumentException;
     * the parcel must hold the trigger, written as a Parcelable, at its current read position.
     */
    public static OffTrigger fromParcel(String triggerType, final Parcel source) {
        TriggerType type = TriggerType.valueOf(triggerType);
        // Each of the three constants has its own case, so this starting value is always replaced
        // by the trigger read from the parcel.
        OffTrigger trigger = new OffDoNothingTrigger();
        switch (type) {
            case DoNothing:
                trigger = source.readParcelable(OffDoNothingTrigger.class.getClassLoader());
                break;
            case Time:
                trigger = source.readParcelable(OffTimeTrigger.class.getClassLoader());
                break;
            case Sunrise:
                trigger = source.readParcelable(OffSunriseTrigger.class.getClassLoader());
                break;
        }
        return trigger;
    }

    /**
     * Defaults to an empty description; the time and sunrise ends override it.
     */
    public String getDescription(final Resources resources, final String labelText, final Bridge bridge) {
        return "";
    }

    public abstract int getTitleResId();

    public abstract boolean isTimed();

    public abstract boolean isRepeating();

    /**
     * Whether the end can have a schedule of its own, at its time: after a start at sunset or
     * sunrise it has one; after a start at a time it follows the start by a timer instead.
     */
    public boolean usesSchedule() {
        return isTimed();
    }
}

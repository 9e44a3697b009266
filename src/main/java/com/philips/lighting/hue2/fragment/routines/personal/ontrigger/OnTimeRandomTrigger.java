/*
 * Extends the fixed-time trigger with a random window: randomMinutes, 30 unless given, travels
 * with the trigger through parceling, withTime and the light state. Both pattern builders pass it
 * on with the random flag set. The stored time, the rule conditions and the actions all come from
 * OnTimeTrigger unchanged.
 */
package com.philips.lighting.hue2.fragment.routines.personal.ontrigger;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Schedule;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.AbsoluteTimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePattern;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.timepattern.TimePatternDate;
import com.philips.lighting.hue2.fragment.routines.personal.TriggerFactory;
import com.philips.lighting.hue2.model.rule.TimeOfDay;

public class OnTimeRandomTrigger extends OnTimeTrigger {
    public static final Parcelable.Creator<OnTimeRandomTrigger> CREATOR = new Parcelable.Creator<OnTimeRandomTrigger>() {
        @Override
        public OnTimeRandomTrigger createFromParcel(Parcel in) { return new OnTimeRandomTrigger(in); }

        @Override
        public OnTimeRandomTrigger[] newArray(int size) { return new OnTimeRandomTrigger[size]; }
    };

    /**
     * Width in minutes of the random window, handed to every pattern and light state this class
     * builds.
     */
    private int randomMinutes;

    public OnTimeRandomTrigger(TimeOfDay time) {
        super(time);
        this.randomMinutes = 30;
    }

    public OnTimeRandomTrigger(TimeOfDay time, int randomMinutes) {
        super(time);
        this.randomMinutes = randomMinutes;
    }

    private OnTimeRandomTrigger(Parcel source) {
        // Must be read after super, in the same order writeToParcel uses: the time first, then
        // randomMinutes.
        super(source);
        this.randomMinutes = source.readInt();
    }

    @Override
    public int getRandomMinutes() {
        return randomMinutes;
    }

    @Override
    public TriggerType getTriggerType() {
        return TriggerType.RandomTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.randomMinutes);
    }

    @Override
    public TriggerLightState createLightState(Bridge theBridge, boolean newLight) {
        TriggerLightState state = super.createLightState(theBridge, newLight);
        // Keeps the parent's scheduled time and the "time" key, and fills the first two slots with
        // the random flag set to true and randomMinutes.
        return new TriggerLightState(true, randomMinutes, state.getScheduledTime(), state.getTriggerKey());
    }

    @Override
    public OnTimeTrigger withTime(int hour, int minute) {
        // Seconds are reset to 0 and randomMinutes carries over, so changing the time keeps the
        // trigger random instead of falling back to a plain OnTimeTrigger.
        return new OnTimeRandomTrigger(new TimeOfDay(hour, minute, 0), randomMinutes);
    }

    @Override
    public TimePattern createPattern(Bridge bridge, int duration) {
        // Same hour and minute as the parent's pattern, but with the random flag true and
        // randomMinutes as the window.
        return new TriggerFactory().buildTimePattern(bridge,
                duration,
                time.getHour(),
                time.getMinute(),
                true,
                randomMinutes);
    }

    @Override
    public TimePattern createPatternFromSchedule(Bridge bridge, Schedule schedule) {
        // The schedule's local time must be an AbsoluteTimePattern, or the cast throws
        // ClassCastException. Its start hour and minute are combined with this trigger's
        // randomMinutes.
        TimePatternDate date = ((AbsoluteTimePattern)schedule.getLocalTime()).getStartDate();
        return patternFactory.createRandomTimePattern(bridge, date.getHour(), date.getMinute(), randomMinutes);
    }

    @Override
    public boolean isRandom() {
        return true;
    }
}

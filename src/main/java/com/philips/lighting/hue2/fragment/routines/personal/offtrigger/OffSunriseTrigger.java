/*
 * Ends a routine at sunrise by adding conditions and an action to a bridge rule. The rule matches
 * when a generic status sensor holds status 2 and a daylight sensor's daylight state has just
 * changed to true. Its action sets the status sensor back to 0, so the rule stays off on later
 * mornings until the status is set to 2 again. Both sensors are looked up by type in the sensor
 * list passed in. The trigger has no fields of its own, so a parcel carries nothing and CREATOR
 * rebuilds a fresh instance.
 */
package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

import android.content.res.Resources;
import android.os.Parcel;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.environment.DaylightSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensor;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.generic.GenericStatusSensorState;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;
import com.philips.lighting.hue2.time.Clock;
import com.philips.lighting.hue2.util.text.ButtonStyler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class OffSunriseTrigger extends OffTrigger implements SunriseAware {
    public OffSunriseTrigger() {
        // This uses the default Clock; the base class keeps it in the shared clock field that
        // builds the conditions.
        super(new Clock());
    }

    @Override
    public OffActionInfo createAction(Bridge bridge, boolean isTransition) {
        return new OffActionInfo("sunrise", null);
    }

    @Override
    public TriggerType getType() {
        return TriggerType.Sunrise;
    }

    @Override
    public List<ClipCondition> buildClipConditions(final List<Sensor> sensors, final OnTrigger onTrigger) {
        List<ClipCondition> clipConditions = new ArrayList<>();

        GenericStatusSensor genericStatusSensor = OnTrigger.findSensor(sensors, GenericStatusSensor.class);
        // Status 2 is the state this rule waits for; buildClipActions resets it to 0 once the rule
        // has fired.
        List<ClipCondition> flagConditions = clock.conditions().forDevice(genericStatusSensor).equalTo("state/status", 2).build();

        DaylightSensor daylightSensor = OnTrigger.findSensor(sensors, DaylightSensor.class);
        // hasChanged paired with equalTo true limits the match to the moment daylight turns on,
        // rather than every daylight update during the day.
        List<ClipCondition> daylightConditions = clock.conditions().forDevice(daylightSensor).equalTo("state/daylight", true).hasChanged("state/daylight").build();

        // Both groups go into one list, so the rule needs the status condition and the daylight
        // conditions together.
        clipConditions.addAll(flagConditions);
        clipConditions.addAll(daylightConditions);
        return clipConditions;
    }

    @Override
    public Collection<? extends ClipAction> buildClipActions(final OnTrigger onTrigger, final List<Sensor> sensors, final ClipActionBuilder clipActionBuilder, final BridgeVersion version) {
        GenericStatusSensor genericStatusSensor = OnTrigger.findSensor(sensors, GenericStatusSensor.class);
        // Resetting the status to 0 makes the status condition false again, so the same rule does
        // not fire on the following sunrise by itself.
        clipActionBuilder.setState(genericStatusSensor, new GenericStatusSensorState(0));
        return clipActionBuilder.build(version);
    }

    @Override
    public String getDescription(final Resources resources, final String labelText, final Bridge bridge) {
        // The description is always the sunrise text; labelText and bridge are not used.
        return ButtonStyler.format(resources, R.string.Sunrise).toString();
    }

    /**
     * Returns false even though isTimed is true: the end is driven by the daylight sensor in the
     * rule, not by a schedule at a set time.
     */
    @Override
    public boolean usesSchedule() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<OffSunriseTrigger> CREATOR = new Creator<OffSunriseTrigger>() {
        @Override
        public OffSunriseTrigger createFromParcel(Parcel source) {
            return new OffSunriseTrigger();
        }

        @Override
        public OffSunriseTrigger[] newArray(int size) {
            return new OffSunriseTrigger[size];
        }
    };

    /**
     * Nothing is written, which matches createFromParcel reading nothing back.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {

    }

    @Override
    public int getTitleResId() {
        return R.string.MyRoutine_Sunrise;
    }

    @Override
    public boolean isTimed() {
        return true;
    }

    /**
     * A sunrise end is timed but not repeating, unlike the time-of-day end.
     */
    @Override
    public boolean isRepeating() {
        return false;
    }
}

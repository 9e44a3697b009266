/*
 * Describes a routine end that does nothing. It adds no conditions or actions to the bridge rule,
 * and it labels its action "dontTurnOff" with no time text. It holds no state, so writeToParcel
 * writes nothing and CREATOR builds a fresh instance. It reports itself as untimed but repeating,
 * so usesSchedule in OffTrigger is false for it.
 */
package com.philips.lighting.hue2.fragment.routines.personal.offtrigger;

import android.os.Parcel;

import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.BridgeVersion;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipAction;
import com.philips.lighting.hue.sdk.wrapper.domain.clip.ClipCondition;
import com.philips.lighting.hue.sdk.wrapper.domain.device.sensor.Sensor;
import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;
import com.philips.lighting.hue2.model.rule.ClipActionBuilder;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class OffDoNothingTrigger extends OffTrigger {
    @Override
    public OffActionInfo createAction(Bridge bridge, boolean isTransition) {
        // There is no time to show, so the label text is null.
        return new OffActionInfo("dontTurnOff", null);
    }

    @Override
    public TriggerType getType() {
        return TriggerType.DoNothing;
    }

    @Override
    public List<ClipCondition> buildClipConditions(final List<Sensor> sensors, final OnTrigger onTrigger) {
        // Returning empty lists means a rule built for the on trigger gets no extra conditions or
        // actions from this end.
        return Collections.emptyList();
    }

    @Override
    public Collection<? extends ClipAction> buildClipActions(final OnTrigger onTrigger, final List<Sensor> sensors, final ClipActionBuilder clipActionBuilder, final BridgeVersion version) {
        return Collections.emptyList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reading consumes nothing from the parcel, which matches writeToParcel writing nothing, so
     * the following data in the parcel stays aligned.
     */
    public static final Creator<OffDoNothingTrigger> CREATOR = new Creator<OffDoNothingTrigger>() {
        @Override
        public OffDoNothingTrigger createFromParcel(Parcel source) {
            return new OffDoNothingTrigger();
        }

        @Override
        public OffDoNothingTrigger[] newArray(int size) {
            return new OffDoNothingTrigger[size];
        }
    };

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    @Override
    public int getTitleResId() {
        return R.string.DoNothing;
    }

    @Override
    public boolean isTimed() {
        return false;
    }

    /**
     * This end reports as repeating even though it has no time; since isTimed is false, the
     * inherited usesSchedule is false too.
     */
    @Override
    public boolean isRepeating() {
        return true;
    }
}

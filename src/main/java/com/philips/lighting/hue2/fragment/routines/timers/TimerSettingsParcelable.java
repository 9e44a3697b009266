/*
 * Carries a timer's editable settings (name, description, random flag, repeat count, enabled flag,
 * days, light conditions and time) across fragment arguments and saved state. writeToParcel and
 * the Parcel constructor must keep the same field order, because fields are read back strictly in
 * the order they were written.
 */
package com.philips.lighting.hue2.fragment.routines.timers;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue2.common.routine.clip.parcel.light.LightCondition;
import com.philips.lighting.hue2.model.rule.TimeOfDay;

import java.util.ArrayList;
import java.util.List;

public class TimerSettingsParcelable implements Parcelable {

    public static final Creator<TimerSettingsParcelable> CREATOR = new Creator<TimerSettingsParcelable>() {
        @Override
        public TimerSettingsParcelable createFromParcel(Parcel in) {
            return new TimerSettingsParcelable(in);
        }

        @Override
        public TimerSettingsParcelable[] newArray(int size) {
            return new TimerSettingsParcelable[size];
        }
    };
    private final String name;
    private String description;
    private final boolean isRandom;
    private int repeatCount;
    private boolean isEnabled;
    private List<Integer> days;
    private List<LightCondition> conditions;
    private TimeOfDay time;

    public TimerSettingsParcelable(String name, List<Integer> days, List<LightCondition> conditions, String description, boolean isRandom, TimeOfDay time, boolean isEnabled) {
        this.name = name;
        // Both lists are copied, so later changes to the caller's lists do not affect this object.
        this.days = new ArrayList<>(days);
        this.conditions = new ArrayList<>(conditions);
        this.description = description;
        this.isRandom = isRandom;
        this.isEnabled = isEnabled;
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public TimeOfDay getTime() {
        return time;
    }

    public List<Integer> getDays() {
        // Returns the internal list itself, so changes made by callers also change this object.
        return days;
    }

    public List<LightCondition> getConditions() {
        return conditions;
    }

    public String getDescription() {
        return description;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is name, description, random, repeat count, enabled, days, conditions, time.
        // Booleans are written as 1 or 0.
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(isRandom ? 1 : 0);
        dest.writeInt(repeatCount);
        dest.writeInt(isEnabled ? 1 : 0);
        dest.writeList(days);
        dest.writeList(conditions);
        dest.writeValue(time);
    }

    protected TimerSettingsParcelable(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        // Only 1 reads back as true; any other int gives false.
        this.isRandom = in.readInt() == 1 ? true : false;
        this.repeatCount = in.readInt();
        this.isEnabled = in.readInt() == 1 ? true : false;
        this.days = new ArrayList<>();

        in.readList(days, Integer.class.getClassLoader());
        this.conditions = new ArrayList<>();

        in.readList(conditions, LightCondition.class.getClassLoader());
        // writeValue and readValue require TimeOfDay to be a type Parcel can write, and the result
        // is cast back on reading.
        this.time = (TimeOfDay) in.readValue(TimeOfDay.class.getClassLoader());
    }
}

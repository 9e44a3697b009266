/*
 * Carries the wake-up editor's settings across a Parcel. WakeUpSettings.toParcelable fills the
 * package-private constructor, and writeToParcel writes the fields in a fixed order. CREATOR
 * rebuilds an instance through the private Parcel constructor, which reads the fields back in that
 * same order, and WakeUpSettings.fromParcelable turns it into settings again.
 */
package com.philips.lighting.hue2.fragment.routines.wakeup;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A wake-up being edited, kept in a Bundle while its screen is made again; the lights picked in
 * each room are under the room's id.
 */
public class WakeUpRoutineSettingsParcelable implements Parcelable {
    public static final Creator<WakeUpRoutineSettingsParcelable> CREATOR = new Creator<WakeUpRoutineSettingsParcelable>() {
        @Override
        public WakeUpRoutineSettingsParcelable createFromParcel(Parcel in) {
            return new WakeUpRoutineSettingsParcelable(in);
        }

        @Override
        public WakeUpRoutineSettingsParcelable[] newArray(int size) {
            return new WakeUpRoutineSettingsParcelable[size];
        }
    };

    /**
     * These hold the same values as WakeUpSettings. pickedLights holds one String array per room,
     * keyed by the room id as decimal text, so room 3 is under "3".
     */
    final String scheduleId;
    final String name;
    final int hour;
    final int minute;
    final int weekdays;
    final int fadeMinutes;
    final int lightSelection;
    final List<Integer> roomIds;
    final Bundle pickedLights;

    WakeUpRoutineSettingsParcelable(String scheduleId, String name, int hour, int minute, int weekdays, int fadeMinutes,
            int lightSelection, List<Integer> roomIds, Bundle pickedLights) {
        this.scheduleId = scheduleId;
        this.name = name;
        this.hour = hour;
        this.minute = minute;
        this.weekdays = weekdays;
        this.fadeMinutes = fadeMinutes;
        this.lightSelection = lightSelection;
        this.roomIds = roomIds;
        this.pickedLights = pickedLights;
    }

    private WakeUpRoutineSettingsParcelable(Parcel in) {
        scheduleId = in.readString();
        name = in.readString();
        hour = in.readInt();
        minute = in.readInt();
        weekdays = in.readInt();
        fadeMinutes = in.readInt();
        lightSelection = in.readInt();
        // readList appends to the list it is given, so an empty list is made first; the Integer
        // class loader is enough for boxed ids.
        roomIds = new ArrayList<>();
        in.readList(roomIds, Integer.class.getClassLoader());
        // The Bundle is read last because writeToParcel writes it last; reading in any other order
        // would hand each field another field's bytes.
        pickedLights = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, so a field added here must be
        // read at the same place there.
        dest.writeString(scheduleId);
        dest.writeString(name);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(weekdays);
        dest.writeInt(fadeMinutes);
        dest.writeInt(lightSelection);
        dest.writeList(roomIds);
        dest.writeBundle(pickedLights);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

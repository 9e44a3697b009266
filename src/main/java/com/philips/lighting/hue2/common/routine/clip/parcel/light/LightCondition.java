/*
 * Holds a group id and whether its lights go on, and carries both through an Android Parcel as two
 * ints, which the creator reads back in the order writeToParcel writes them.
 */
package com.philips.lighting.hue2.common.routine.clip.parcel.light;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a routine does to the lights of a group (0: all lights): turns them on or off.
 */
public class LightCondition implements Parcelable {
    public static final Creator<LightCondition> CREATOR = new Creator<LightCondition>() {
        @Override
        public LightCondition createFromParcel(Parcel in) {
            // Reads the group id first, then the flag; any value other than 1 reads as off.
            return new LightCondition(in.readInt(), in.readInt() == 1);
        }

        @Override
        public LightCondition[] newArray(int size) {
            return new LightCondition[size];
        }
    };

    private final int groupId;
    /**
     * Not final, so setOn can change it after construction; the group id cannot change.
     */
    private boolean on;

    public LightCondition(int groupId, boolean on) {
        this.groupId = groupId;
        this.on = on;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(groupId);
        // The flag is written as 1 for on and 0 for off, to match the creator.
        dest.writeInt(on ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}

/*
 * Two startup modes for the out-of-home flow, parcelled by constant name; ModeCreator reads the
 * name back with valueOf, so renaming a constant breaks parcels written under the old name.
 */
package com.philips.lighting.hue2.fragment.outofhome;

import android.os.Parcel;
import android.os.Parcelable;

public enum StartupMode implements Parcelable {
    SHOW_EXPLANATION,
    START_IMMEDIATELY;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.name());
    }

    public final static class ModeCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // An unknown name makes valueOf throw IllegalArgumentException.
            return Enum.valueOf(StartupMode.class, in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new StartupMode[size];
        }
    }

    public static final Creator CREATOR = new ModeCreator();
}

/*
 * Immutable parcelable value that holds the launch arguments for the out-of-home screen: whether
 * the device is a tablet, the startup mode and a data Uri that may be null. equals and hashCode
 * compare all three fields. writeToParcel and ArgsCreator must keep the same field order: an int
 * flag, then the mode name, then the Uri.
 */
package com.philips.lighting.hue2.fragment.outofhome;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class OutOfHomeArgs implements Parcelable {

    private final boolean isTablet;
    private final StartupMode startupMode;
    private final Uri dataPayload;

    public OutOfHomeArgs(boolean isTablet, StartupMode startupMode, Uri dataPayload) {
        this.isTablet = isTablet;
        this.startupMode = startupMode;
        this.dataPayload = dataPayload;
    }

    public final Uri getDataPayload() {
        return dataPayload;
    }

    public final StartupMode getStartupMode() {
        return startupMode;
    }

    public final boolean isTablet() {
        return isTablet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OutOfHomeArgs) {
                OutOfHomeArgs o = (OutOfHomeArgs) other;
                if (isTablet == o.isTablet &&
                    Intrinsics.areEqual(startupMode, o.startupMode) &&
                    Intrinsics.areEqual(dataPayload, o.dataPayload)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with multiplier 31, counting null as 0; for a
        // tablet with null mode and null Uri the result is 31 * (31 * 1 + 0) + 0 = 961.
        return 31 * (31 * (this.isTablet ? 1 : 0)
                        + (startupMode != null ? startupMode.hashCode() : 0))
               + (dataPayload != null ? dataPayload.hashCode() : 0);
    }

    public String toString() {
        return "OutOfHomeArgs(isTablet=" + this.isTablet + ", startupMode=" + this.startupMode + ", dataPayload=" + this.dataPayload + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.isTablet ? 1 : 0);
        // The mode is written by name, so startupMode must not be null here, and a parcel only
        // reads back while that constant still exists.
        parcel.writeString(this.startupMode.name());
        parcel.writeParcelable(dataPayload, flags);
    }

    public static final class ArgsCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            // Reads in write order; any int other than 0 means tablet, and an unknown mode name
            // makes valueOf throw IllegalArgumentException.
            return new OutOfHomeArgs(in.readInt() != 0,
                                     Enum.valueOf(StartupMode.class, in.readString()),
                                     (Uri) in.readParcelable(OutOfHomeArgs.class.getClassLoader()));
        }

        @Override
        public final Object[] newArray(int size) {
            return new OutOfHomeArgs[size];
        }
    }

    public static final Parcelable.Creator CREATOR = new ArgsCreator();
}

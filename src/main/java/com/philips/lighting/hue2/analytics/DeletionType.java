/*
 * Enumerates the two ways a deletion can be triggered, each with a fixed label string. Parcelling
 * writes the constant's name, not its label, and reading it back resolves that name with valueOf.
 */
package com.philips.lighting.hue2.analytics;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum DeletionType implements Parcelable {
    SWIPED("Swipe"),
    BUTTON("Button");

    public static final Parcelable.Creator CREATOR = new DeletionTypeCreator();

    private final String label;

    DeletionType(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        // Because the name is written, renaming a constant stops older parcels from being read
        // back; changing a label has no such effect.
        parcel.writeString(this.name());
    }

    public static final class DeletionTypeCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "in");
            // valueOf throws IllegalArgumentException for a name that matches no constant and
            // NullPointerException for a null string.
            return DeletionType.valueOf(parcel.readString());
        }

        @Override
        public final Object[] newArray(int i) {
            return new DeletionType[i];
        }
    }
}

/*
 * Wraps one int group identifier as a value object that can travel through an Android Parcel.
 * Equality and hashing both rest on the raw id alone, so two instances built from the same number
 * behave as the same key in maps and sets. The nested creator rebuilds an instance by reading back
 * the single int that writeToParcel writes.
 */
package com.philips.lighting.hue2.adk.common.room;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class GroupId implements Parcelable {

    public static final Parcelable.Creator CREATOR = new GroupIdCreator();
    private final int id;

    public GroupId(int id) {
        this.id = id;
    }

    public final int getId() {
        return this.id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof GroupId) {
                GroupId that = (GroupId) other;
                if (this.id == that.id) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals: equal ids give equal
        // hashes.
        return this.id;
    }

    @Override
    public String toString() {
        return "GroupId(id=" + this.id + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Kotlin's null check throws at once for a null parcel instead of failing later at
        // writeInt.
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeInt(this.id);
    }

    public static final class GroupIdCreator implements Parcelable.Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new GroupId(in.readInt());
        }

        @Override
        public final Object[] newArray(int size) {
            return new GroupId[size];
        }
    }
}

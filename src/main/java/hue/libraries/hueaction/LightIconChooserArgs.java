/*
 * Wraps one int, a light archetype ordinal, as a Parcelable value; it crosses a Parcel as that
 * single int, and two instances are equal exactly when their ints match.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class LightIconChooserArgs implements Parcelable {
    public static final Creator CREATOR = new LightIconChooserArgsCreator();
    /**
     * No range check is made, so any int, negative ones included, is stored and parceled as is.
     */
    private final int lightArchetypeOrdinal;

    public static final class LightIconChooserArgsCreator implements Creator<LightIconChooserArgs> {
        public LightIconChooserArgs createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Reads the single int written by writeToParcel.
            return new LightIconChooserArgs(parcel.readInt());
        }

        public LightIconChooserArgs[] newArray(int size) {
            return new LightIconChooserArgs[size];
        }
    }

    public LightIconChooserArgs(int lightArchetypeOrdinal) {
        this.lightArchetypeOrdinal = lightArchetypeOrdinal;
    }

    public final int getLightArchetypeOrdinal() {
        return this.lightArchetypeOrdinal;
    }

    public int describeContents() {
        return 0;
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LightIconChooserArgs) {
                LightIconChooserArgs lightIconChooserArgs = (LightIconChooserArgs) other;
                if (this.lightArchetypeOrdinal == lightIconChooserArgs.lightArchetypeOrdinal) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The ordinal is its own hash: ordinal 3 hashes to 3.
        return this.lightArchetypeOrdinal;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The printed label is lightArcheTypeOrdinalValue rather than the field name, which
        // matters when searching logs for these values.
        stringBuilder.append("LightIconChooserArgs(lightArcheTypeOrdinalValue=");
        stringBuilder.append(this.lightArchetypeOrdinal);
        stringBuilder.append(")");
        return stringBuilder.toString();
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeInt(this.lightArchetypeOrdinal);
    }
}

/*
 * Names the two spectra a color can be picked in, Color and ColorTemperature, as a Parcelable enum
 * that writes its constant name.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum SpectrumArg implements Parcelable {
    Color,
    ColorTemperature;
    
    public static final Creator CREATOR;

    public static final class SpectrumArgCreator implements Creator<SpectrumArg> {
        public SpectrumArg createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // A null or unknown name makes valueOf throw; LightColorPickerResult writes
            // spectrum.name() in this same format.
            return (SpectrumArg) Enum.valueOf(SpectrumArg.class, parcel.readString());
        }

        public SpectrumArg[] newArray(int size) {
            return new SpectrumArg[size];
        }
    }

    static {
        CREATOR = new SpectrumArgCreator();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(name());
    }
}

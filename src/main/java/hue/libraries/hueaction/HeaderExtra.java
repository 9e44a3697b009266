/*
 * Lists the header extras, None or OnOffSwitchWithContextualButton, as a Parcelable enum that
 * writes its constant name and reads it back with Enum.valueOf.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum HeaderExtra implements Parcelable {
    None,
    OnOffSwitchWithContextualButton;
    
    public static final Creator CREATOR;

    public static final class HeaderExtraCreator implements Creator<HeaderExtra> {
        public HeaderExtra createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // A null string or any name other than the two constants makes valueOf throw.
            return (HeaderExtra) Enum.valueOf(HeaderExtra.class, parcel.readString());
        }

        public HeaderExtra[] newArray(int size) {
            return new HeaderExtra[size];
        }
    }

    static {
        CREATOR = new HeaderExtraCreator();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(name());
    }
}

/*
 * Lists the four ways a color can be picked, white or color, by swatch or by wheel, as a
 * Parcelable enum that writes its constant name and restores it with Enum.valueOf.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public enum ColorPickingAction implements Parcelable {
    WhiteSwatch("WhiteSwatch"),
    ColorSwatch("ColorSwatch"),
    WhiteWheel("WhiteWheel"),
    ColorWheel("ColorWheel");
    
    public static final Creator CREATOR;
    /**
     * Each label holds the same text as its constant name, but writeToParcel uses name(), so
     * editing a label does not change the parcel format.
     */
    private final String label;

    public static final class ColorPickingActionCreator implements Creator<ColorPickingAction> {
        public ColorPickingAction createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // A null string or a name that is not one of the four constants makes valueOf throw.
            return (ColorPickingAction) Enum.valueOf(ColorPickingAction.class, parcel.readString());
        }

        public ColorPickingAction[] newArray(int size) {
            return new ColorPickingAction[size];
        }
    }

    static {
        CREATOR = new ColorPickingActionCreator();
    }

    private ColorPickingAction(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return this.label;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(name());
    }
}

/*
 * Parcelable argument types for a color picker aimed at one light. DimOnlyLightArgs carries a
 * brightness, and LightColorPickerArgs adds an RGB color and a SpectrumArg. Both carry a
 * HeaderExtra, which the bit-mask constructors replace with None, and both base equals, hashCode
 * and toString on every field. Fields are written to a Parcel in a fixed order and each CREATOR
 * reads them back in that same order, with enums carried by name.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ColorPickerArgs implements Parcelable {

    public static final class DimOnlyLightArgs extends ColorPickerArgs {
        public static final Creator CREATOR = new DimOnlyLightArgsCreator();
        private final int brightness;
        private final HeaderExtra headerExtra;
        /**
         * Read through getLightId, which equals, hashCode and toString also call.
         */
        private final String lightId;

        @Override
        public int describeContents() {
            return 0;
        }

        public DimOnlyLightArgs(String str, int i, HeaderExtra headerExtra2, int i2, DefaultConstructorMarker defaultConstructorMarker) {
            // The mask bit of value 4 stands for the third argument. When it is set, headerExtra
            // is ignored and HeaderExtra.None is used, so mask 4 gives None whatever is passed,
            // while mask 0 keeps the given value.
            this(str, i, (i2 & 4) != 0 ? HeaderExtra.None : headerExtra2);
        }

        public final int getBrightness() {
            return this.brightness;
        }

        public String getLightId() {
            return this.lightId;
        }

        public DimOnlyLightArgs(String str, int i, HeaderExtra headerExtra2) {
            super(null);
            Intrinsics.checkNotNullParameter(str, "lightId");
            Intrinsics.checkNotNullParameter(headerExtra2, "headerExtra");
            this.lightId = str;
            this.brightness = i;
            this.headerExtra = headerExtra2;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Written as lightId, brightness and then the headerExtra name; the creator reads
            // string, int, string in the same order.
            parcel.writeString(this.lightId);
            parcel.writeInt(this.brightness);
            parcel.writeString(this.headerExtra.name());
        }

        public static final class DimOnlyLightArgsCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final DimOnlyLightArgs createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // valueOf throws if the stored name is not a HeaderExtra constant.
                return new DimOnlyLightArgs(parcel.readString(), parcel.readInt(), HeaderExtra.valueOf(parcel.readString()));
            }

            @Override // android.os.Parcelable.Creator
            public final DimOnlyLightArgs[] newArray(int i) {
                return new DimOnlyLightArgs[i];
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Equal when it is the same object, or when lightId, brightness and headerExtra all
            // match.
            if (this != obj) {
                if (obj instanceof DimOnlyLightArgs) {
                    DimOnlyLightArgs dimOnlyLightArgs = (DimOnlyLightArgs) obj;
                    if (Intrinsics.areEqual(getLightId(), dimOnlyLightArgs.getLightId())) {
                        if ((this.brightness == dimOnlyLightArgs.brightness) && Intrinsics.areEqual(this.headerExtra, dimOnlyLightArgs.headerExtra)) {
                            return true;
                        }
                        return false;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String lightId2 = getLightId();
            int i = 0;
            // Fields are folded with the multiply-by-31 scheme: (hash(lightId) * 31 + brightness)
            // * 31 + hash(headerExtra).
            int hashCode = (((lightId2 != null ? lightId2.hashCode() : 0) * 31) + this.brightness) * 31;
            HeaderExtra headerExtra2 = this.headerExtra;
            if (headerExtra2 != null) {
                i = headerExtra2.hashCode();
            }
            return hashCode + i;
        }

        @Override
        public String toString() {
            return "DimOnlyLightArgs(lightId=" + getLightId() + ", brightness=" + this.brightness + ", headerExtra=" + this.headerExtra + ")";
        }
    }

    public static final class LightColorPickerArgs extends ColorPickerArgs {
        public static final Creator CREATOR = new LightColorPickerArgsCreator();
        private final int brightness;
        private final HeaderExtra headerExtra;
        private final String lightId;
        /**
         * Kept as a plain int; this class does no conversion or range check on it.
         */
        private final int rgbColor;
        private final SpectrumArg spectrum;

        @Override
        public int describeContents() {
            return 0;
        }

        public LightColorPickerArgs(String str, int i, SpectrumArg spectrumArg, int i2, HeaderExtra headerExtra2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
            // The mask bit of value 16 stands for the fifth argument, headerExtra. When it is set,
            // None replaces it; the other four arguments are always taken as given.
            this(str, i, spectrumArg, i2, (i3 & 16) != 0 ? HeaderExtra.None : headerExtra2);
        }

        public final int getBrightness() {
            return this.brightness;
        }

        public final HeaderExtra getHeaderExtra() {
            return this.headerExtra;
        }

        public String getLightId() {
            return this.lightId;
        }

        public final int getRgbColor() {
            return this.rgbColor;
        }

        public final SpectrumArg getSpectrum() {
            return this.spectrum;
        }

        public LightColorPickerArgs(String str, int i, SpectrumArg spectrumArg, int i2, HeaderExtra headerExtra2) {
            super(null);
            Intrinsics.checkNotNullParameter(str, "lightId");
            Intrinsics.checkNotNullParameter(spectrumArg, "spectrum");
            Intrinsics.checkNotNullParameter(headerExtra2, "headerExtra");
            this.lightId = str;
            this.rgbColor = i;
            this.spectrum = spectrumArg;
            this.brightness = i2;
            this.headerExtra = headerExtra2;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Written in this order: lightId, rgbColor, spectrum name, brightness, headerExtra
            // name.
            parcel.writeString(this.lightId);
            parcel.writeInt(this.rgbColor);
            parcel.writeString(this.spectrum.name());
            parcel.writeInt(this.brightness);
            parcel.writeString(this.headerExtra.name());
        }

        public static final class LightColorPickerArgsCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final LightColorPickerArgs createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Arguments are evaluated left to right, so the first readInt fills rgbColor and
                // the second fills brightness. Swapping the write order would silently exchange
                // the two.
                return new LightColorPickerArgs(parcel.readString(), parcel.readInt(), SpectrumArg.valueOf(parcel.readString()), parcel.readInt(), HeaderExtra.valueOf(parcel.readString()));
            }

            @Override // android.os.Parcelable.Creator
            public final LightColorPickerArgs[] newArray(int i) {
                return new LightColorPickerArgs[i];
            }
        }

        @Override
        public boolean equals(Object obj) {
            // Equality requires all five fields to match, unless both are the same object.
            if (this != obj) {
                if (obj instanceof LightColorPickerArgs) {
                    LightColorPickerArgs lightColorPickerArgs = (LightColorPickerArgs) obj;
                    if (Intrinsics.areEqual(getLightId(), lightColorPickerArgs.getLightId())) {
                        if (this.rgbColor == lightColorPickerArgs.rgbColor) {
                            if (Intrinsics.areEqual(this.spectrum, lightColorPickerArgs.spectrum)) {
                                if ((this.brightness == lightColorPickerArgs.brightness) && Intrinsics.areEqual(this.headerExtra, lightColorPickerArgs.headerExtra)) {
                                    return true;
                                }
                                return false;
                            }
                        }
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String lightId2 = getLightId();
            int i = 0;
            // Each field in turn is multiplied into the running hash by 31. For example, hashes 1,
            // 2, 3, 4 and 5 for lightId, rgbColor, spectrum, brightness and headerExtra give
            // 1*31+2 = 33, 33*31 = 1023, (1023+3)*31+4 = 31810, and 31810*31+5 = 986115.
            int hashCode = (((lightId2 != null ? lightId2.hashCode() : 0) * 31) + this.rgbColor) * 31;
            int hashCode2 = ((hashCode + (this.spectrum != null ? this.spectrum.hashCode() : 0)) * 31) + this.brightness;
            HeaderExtra headerExtra2 = this.headerExtra;
            if (headerExtra2 != null) {
                i = headerExtra2.hashCode();
            }
            return (hashCode2 * 31) + i;
        }

        @Override
        public String toString() {
            return "LightColorPickerArgs(lightId=" + getLightId() + ", rgbColor=" + this.rgbColor + ", spectrum=" + this.spectrum + ", brightness=" + this.brightness + ", headerExtra=" + this.headerExtra + ")";
        }
    }

    private ColorPickerArgs() {
    }

    /**
     * Subclass constructors pass null to this marker constructor, which delegates to the private
     * one.
     */
    public ColorPickerArgs(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}

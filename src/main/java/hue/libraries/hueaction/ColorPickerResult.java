/*
 * Defines the result a color picker hands back for a single light, as one of two Parcelable
 * variants: a full color result or a brightness-only result. The abstract base exposes only
 * getLightId, so a caller can route any result to its light before checking which subclass it
 * holds. Each subclass writes its fields to a Parcel in a fixed order, and its nested Creator
 * reads them back in that same order, so the two methods must change together. Both subclasses are
 * value objects with field-wise equals, hashCode and toString.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class ColorPickerResult implements Parcelable {
    private ColorPickerResult() {
    }

    /**
     * The marker argument is ignored; each subclass passes null to reach the private constructor.
     */
    public ColorPickerResult(DefaultConstructorMarker marker) {
        this();
    }

    public abstract String getLightId();

    /**
     * Full result: the picked RGB value, the spectrum it was picked in, a brightness, and which
     * picker control produced it.
     */
    public static final class LightColorPickerResult extends ColorPickerResult {
        /**
         * Android looks up a static field named exactly CREATOR when unparceling, so this field
         * must stay public, static and under this name.
         */
        public static final Creator CREATOR = new LightColorPickerResultCreator();
        private final int brightness;
        private final String lightId;
        private final ColorPickingAction resultAction;
        private final int rgbColor;
        private final SpectrumArg spectrum;

        public static final class LightColorPickerResultCreator implements Creator<LightColorPickerResult> {
            /**
             * Reads lightId, rgbColor, spectrum name, brightness and action name, the exact order
             * writeToParcel writes them. A null or unknown enum name makes valueOf throw rather
             * than fall back to a default, and a null lightId fails the constructor's null check.
             */
            public LightColorPickerResult createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                String lightId = parcel.readString();
                int rgbColor = parcel.readInt();
                SpectrumArg spectrum = SpectrumArg.valueOf(parcel.readString());
                int brightness = parcel.readInt();
                ColorPickingAction resultAction = ColorPickingAction.valueOf(parcel.readString());
                return new LightColorPickerResult(lightId, rgbColor, spectrum, brightness, resultAction);
            }

            public LightColorPickerResult[] newArray(int size) {
                return new LightColorPickerResult[size];
            }
        }

        /**
         * lightId, spectrum and resultAction must be non-null; rgbColor and brightness are stored
         * as given, with no range check.
         */
        public LightColorPickerResult(String lightId, int rgbColor, SpectrumArg spectrum, int brightness, ColorPickingAction resultAction) {
            super(null);
            Intrinsics.checkNotNullParameter(lightId, "lightId");
            Intrinsics.checkNotNullParameter(spectrum, "spectrum");
            Intrinsics.checkNotNullParameter(resultAction, "resultAction");
            this.lightId = lightId;
            this.rgbColor = rgbColor;
            this.spectrum = spectrum;
            this.brightness = brightness;
            this.resultAction = resultAction;
        }

        public String getLightId() {
            return this.lightId;
        }

        public final int getBrightness() {
            return this.brightness;
        }

        public final ColorPickingAction getResultAction() {
            return this.resultAction;
        }

        public final int getRgbColor() {
            return this.rgbColor;
        }

        public final SpectrumArg getSpectrum() {
            return this.spectrum;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof LightColorPickerResult) {
                    LightColorPickerResult lightColorPickerResult = (LightColorPickerResult) other;
                    // All five fields must match; for the two enum fields areEqual comes down to
                    // identity.
                    if (Intrinsics.areEqual(getLightId(), lightColorPickerResult.getLightId()) && this.rgbColor == lightColorPickerResult.rgbColor && Intrinsics.areEqual(this.spectrum, lightColorPickerResult.spectrum) && this.brightness == lightColorPickerResult.brightness && Intrinsics.areEqual(this.resultAction, lightColorPickerResult.resultAction)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Folds lightId, rgbColor, spectrum, brightness and resultAction in that order with
            // multiplier 31, the same fields equals compares. Enum hash codes are identity based,
            // so these values can differ between processes and are not fit for storage.
            int hashCode = (((getLightId() != null ? getLightId().hashCode() : 0) * 31) + this.rgbColor) * 31;
            SpectrumArg spectrumArg = this.spectrum;
            hashCode = (((hashCode + (spectrumArg != null ? spectrumArg.hashCode() : 0)) * 31) + this.brightness) * 31;
            ColorPickingAction colorPickingAction = this.resultAction;
            return hashCode + (colorPickingAction != null ? colorPickingAction.hashCode() : 0);
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("LightColorPickerResult(lightId=");
            stringBuilder.append(getLightId());
            stringBuilder.append(", rgbColor=");
            stringBuilder.append(this.rgbColor);
            stringBuilder.append(", spectrum=");
            stringBuilder.append(this.spectrum);
            stringBuilder.append(", brightness=");
            stringBuilder.append(this.brightness);
            stringBuilder.append(", resultAction=");
            stringBuilder.append(this.resultAction);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        /**
         * Enums are written with name(), the same string their own writeToParcel emits, which is
         * why createFromParcel can restore them with valueOf.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeString(this.lightId);
            parcel.writeInt(this.rgbColor);
            parcel.writeString(this.spectrum.name());
            parcel.writeInt(this.brightness);
            parcel.writeString(this.resultAction.name());
        }
    }

    /**
     * Result for a light whose brightness is the only setting carried: no color, spectrum or
     * action.
     */
    public static final class DimOnlyLightResult extends ColorPickerResult {
        public static final Creator CREATOR = new DimOnlyLightResultCreator();
        private final int brightness;
        private final String lightId;

        public static final class DimOnlyLightResultCreator implements Creator<DimOnlyLightResult> {
            /**
             * lightId must be read before brightness, mirroring the order in writeToParcel.
             */
            public DimOnlyLightResult createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                String readString = parcel.readString();
                return new DimOnlyLightResult(readString, parcel.readInt());
            }

            public DimOnlyLightResult[] newArray(int size) {
                return new DimOnlyLightResult[size];
            }
        }

        /**
         * Only lightId is null-checked; brightness is taken as is.
         */
        public DimOnlyLightResult(String lightId, int brightness) {
            super(null);
            Intrinsics.checkNotNullParameter(lightId, "lightId");
            this.lightId = lightId;
            this.brightness = brightness;
        }

        public String getLightId() {
            return this.lightId;
        }

        public final int getBrightness() {
            return this.brightness;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof DimOnlyLightResult) {
                    DimOnlyLightResult dimOnlyLightResult = (DimOnlyLightResult) other;
                    if (Intrinsics.areEqual(getLightId(), dimOnlyLightResult.getLightId()) && this.brightness == dimOnlyLightResult.brightness) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            // Example: lightId "1" has hashCode 49, so with brightness 100 the result is 49 * 31 +
            // 100 = 1619.
            return ((getLightId() != null ? getLightId().hashCode() : 0) * 31) + this.brightness;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("DimOnlyLightResult(lightId=");
            stringBuilder.append(getLightId());
            stringBuilder.append(", brightness=");
            stringBuilder.append(this.brightness);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        /**
         * Two fields, string then int; changing this order requires the same change in
         * DimOnlyLightResultCreator.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeString(this.lightId);
            parcel.writeInt(this.brightness);
        }
    }
}

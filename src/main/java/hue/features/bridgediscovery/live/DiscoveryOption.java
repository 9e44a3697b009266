/*
 * Two parcelable variants of one option type: WithIP carries a single non-null IP string, and
 * WithoutIP carries no data. Each variant has its own CREATOR, which reads back exactly what that
 * variant's writeToParcel wrote. For WithIP this is one string. For WithoutIP it is one int used
 * as a presence flag.
 */
package hue.features.bridgediscovery.live;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class DiscoveryOption implements Parcelable {
    private DiscoveryOption() {
    }

    /**
     * Nested variants call this with null; the marker is ignored and only the private constructor
     * runs.
     */
    public DiscoveryOption(DefaultConstructorMarker marker) {
        this();
    }

    public static final class WithIP extends DiscoveryOption {
        public static final Creator CREATOR = new WithIPCreator();
        private final String ip;

        public static final class WithIPCreator implements Creator {
            @Override
            public final WithIP createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                // Reads the single string that writeToParcel wrote. If the parcel holds a null
                // there, the constructor's null check throws.
                return new WithIP(parcel.readString());
            }

            @Override
            public final WithIP[] newArray(int i2) {
                return new WithIP[i2];
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public WithIP(String str) {
            super(null);
            Intrinsics.checkParameterIsNotNull(str, "ip");
            this.ip = str;
        }

        public final String getIp() {
            return this.ip;
        }

        @Override
        public int hashCode() {
            // Equal ips give equal hashes, as equals requires; the 0 branch applies only to a null
            // ip, which the constructor rejects.
            String str = this.ip;
            if (str != null) {
                return str.hashCode();
            }
            return 0;
        }

        @Override
        public String toString() {
            return "WithIP(ip=" + this.ip + ")";
        }

        @Override
        public void writeToParcel(Parcel parcel, int i2) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            parcel.writeString(this.ip);
        }

        @Override
        public boolean equals(Object obj) {
            // Identity returns true at once; otherwise only another WithIP whose ip is equal by
            // Intrinsics.areEqual counts as equal.
            if (this != obj) {
                if (obj instanceof WithIP) {
                    if (Intrinsics.areEqual(this.ip, ((WithIP) obj).ip)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }
    }

    public static final class WithoutIP extends DiscoveryOption {
        public static final Creator CREATOR = new WithoutIPCreator();

        public static final class WithoutIPCreator implements Creator {
            @Override
            public final WithoutIP createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "in");
                // writeToParcel always writes 1, so a round trip gives a new instance; a 0 in that
                // slot makes this return null instead.
                if (parcel.readInt() != 0) {
                    return new WithoutIP();
                }
                return null;
            }

            @Override
            public final WithoutIP[] newArray(int i2) {
                return new WithoutIP[i2];
            }
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public WithoutIP() {
            super(null);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i2) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            parcel.writeInt(1);
        }
    }
}

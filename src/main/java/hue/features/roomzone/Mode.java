/*
 * Describes how the room and zone screens are opened: creating a zone, creating a room, or editing
 * the group with a given id. Each case is a Parcelable subclass so it can travel in navigation
 * argument bundles. The two creation cases are singletons and Edit carries its id. Subclasses call
 * the public constructor with a null marker, which delegates to the private one.
 */
package hue.features.roomzone;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class Mode implements Parcelable {
    private Mode() {
    }

    public Mode(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this();
    }

    public static final class ZoneCreation extends Mode {
        /**
         * Single shared instance; reading a ZoneCreation from a parcel returns this same object,
         * so identity comparison still works after unparceling.
         */
        public static final ZoneCreation INSTANCE = new ZoneCreation();
        public static final Creator<ZoneCreation> CREATOR = new ZoneCreationModeCreator();

        private ZoneCreation() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            // Writes a fixed 1 as a presence flag; the creator maps any non-zero value back to
            // INSTANCE and a 0 to null.
            parcel.writeInt(1);
        }

        public static final class ZoneCreationModeCreator implements Creator<ZoneCreation> {
            @Override
            public final ZoneCreation createFromParcel(Parcel parcel) {
                if (parcel.readInt() != 0) {
                    return ZoneCreation.INSTANCE;
                }
                return null;
            }

            @Override
            public final ZoneCreation[] newArray(int i) {
                return new ZoneCreation[i];
            }
        }
    }

    public static final class Edit extends Mode {
        public static final Creator<Edit> CREATOR = new EditModeCreator();
        /**
         * Group id to edit; RoomZoneActivity passes -1 when the intent carries no id.
         */
        private final int id;

        public static final class EditModeCreator implements Creator<Edit> {
            @Override
            public final Edit createFromParcel(Parcel parcel) {
                // Reads the single int written by writeToParcel; any added field needs matching
                // write and read order.
                return new Edit(parcel.readInt());
            }

            @Override
            public final Edit[] newArray(int i) {
                return new Edit[i];
            }
        }

        public Edit(int i) {
            super(null);
            this.id = i;
        }

        public final int getId() {
            return this.id;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof Edit) {
                    if (this.id == ((Edit) obj).id) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            return this.id;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("Edit(id=");
            sb.append(this.id);
            sb.append(")");
            return sb.toString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(this.id);
        }
    }

    public static final class RoomCreation extends Mode {
        /**
         * Same singleton and presence-flag parceling as ZoneCreation.
         */
        public static final RoomCreation INSTANCE = new RoomCreation();
        public static final Creator<RoomCreation> CREATOR = new RoomCreationModeCreator();

        private RoomCreation() {
            super(null);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(1);
        }

        public static final class RoomCreationModeCreator implements Creator<RoomCreation> {
            @Override
            public final RoomCreation createFromParcel(Parcel parcel) {
                if (parcel.readInt() != 0) {
                    return RoomCreation.INSTANCE;
                }
                return null;
            }

            @Override
            public final RoomCreation[] newArray(int i) {
                return new RoomCreation[i];
            }
        }
    }
}

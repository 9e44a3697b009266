/*
 * Parcelable argument types that name the resource a delete action affects. A Room or Zone is
 * given by its int id and a DeletionType, and a Scene by its string id. Each type writes its
 * fields to a Parcel, and its CREATOR reads them back in the same order, with enums carried by
 * name.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue2.analytics.DeletionType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class AffectedResourcesArgs implements Parcelable {

    public static final class Room extends AffectedResourcesArgs {
        /**
         * Rebuilds a Room from the layout that writeToParcel produces.
         */
        public static final Creator CREATOR = new RoomCreator();
        private final DeletionType deletionType;
        private final int roomId;

        @Override
        public int describeContents() {
            return 0;
        }

        public Room(int i, DeletionType deletionType) {
            super(null);
            Intrinsics.checkNotNullParameter(deletionType, "type");
            this.roomId = i;
            this.deletionType = deletionType;
        }

        public final int getRoomId() {
            return this.roomId;
        }

        public final DeletionType getDeletionType() {
            return this.deletionType;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The int id goes first, then the DeletionType name. RoomCreator reads in that order,
            // and valueOf throws if the stored name no longer matches a constant.
            parcel.writeInt(this.roomId);
            parcel.writeString(this.deletionType.name());
        }

        public static final class RoomCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final Room createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Arguments are evaluated left to right, so readInt consumes the id before
                // readString takes the type name.
                return new Room(parcel.readInt(), DeletionType.valueOf(parcel.readString()));
            }

            @Override // android.os.Parcelable.Creator
            public final Room[] newArray(int i) {
                return new Room[i];
            }
        }
    }

    public static final class Scene extends AffectedResourcesArgs {
        public static final Creator CREATOR = new SceneCreator();
        private final String sceneId;

        @Override
        public int describeContents() {
            return 0;
        }

        public Scene(String str) {
            super(null);
            Intrinsics.checkNotNullParameter(str, "sceneId");
            this.sceneId = str;
        }

        public final String getSceneId() {
            return this.sceneId;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The scene id string is the only thing written.
            parcel.writeString(this.sceneId);
        }

        public static final class SceneCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final Scene createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // A null string read here fails the constructor's not-null check instead of
                // producing a Scene with a null id.
                return new Scene(parcel.readString());
            }

            @Override // android.os.Parcelable.Creator
            public final Scene[] newArray(int i) {
                return new Scene[i];
            }
        }
    }

    /**
     * Same fields and parcel layout as Room, keyed by zone id instead of room id.
     */
    public static final class Zone extends AffectedResourcesArgs {
        public static final Creator CREATOR = new ZoneCreator();
        private final DeletionType deletionType;
        private final int zoneId;

        @Override
        public int describeContents() {
            return 0;
        }

        public Zone(int i, DeletionType deletionType2) {
            super(null);
            Intrinsics.checkNotNullParameter(deletionType2, "type");
            this.zoneId = i;
            this.deletionType = deletionType2;
        }

        public final DeletionType getDeletionType() {
            return this.deletionType;
        }

        public final int getZoneId() {
            return this.zoneId;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeInt(this.zoneId);
            parcel.writeString(this.deletionType.name());
        }

        public static final class ZoneCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final Zone createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Same left-to-right read order as for Room: the id first, then the DeletionType
                // name.
                return new Zone(parcel.readInt(), DeletionType.valueOf(parcel.readString()));
            }

            @Override // android.os.Parcelable.Creator
            public final Zone[] newArray(int i) {
                return new Zone[i];
            }
        }
    }

    private AffectedResourcesArgs() {
    }

    /**
     * Subclass constructors pass null to this marker constructor, which delegates to the private
     * one.
     */
    public AffectedResourcesArgs(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}

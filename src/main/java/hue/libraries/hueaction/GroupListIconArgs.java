/*
 * Carries a single GroupClass across a Parcel, with the subclass recording which of three
 * variants, OldRoomApi, Room or Zone, it belongs to. All three hold one non-null GroupClass, write
 * it as its enum name and restore it with GroupClass.valueOf, so their parcel contents are
 * identical and only the Creator used decides which subclass comes back. Equality is per subclass:
 * a Room and a Zone holding the same GroupClass are not equal.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class GroupListIconArgs implements Parcelable {
    private GroupListIconArgs() {
    }

    /**
     * The marker argument is ignored; each subclass passes null to reach the private constructor.
     */
    public GroupListIconArgs(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Each subclass returns the value it was built with, which its constructor has already checked
     * is non-null.
     */
    public abstract GroupClass getGroupClass();

    public static final class OldRoomApi extends GroupListIconArgs {
        /**
         * Each variant has its own CREATOR, found by Android by this exact field name; that lookup
         * is what preserves the variant across a Parcel.
         */
        public static final Creator CREATOR = new GroupListIconArgsOldRoomApiCreator();
        private final GroupClass groupClass;

        public static final class GroupListIconArgsOldRoomApiCreator implements Creator<OldRoomApi> {
            /**
             * Reads the single string written by writeToParcel; a null or unknown name makes
             * valueOf throw instead of giving a default.
             */
            public OldRoomApi createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                return new OldRoomApi(GroupClass.valueOf(parcel.readString()));
            }

            public OldRoomApi[] newArray(int size) {
                return new OldRoomApi[size];
            }
        }

        public OldRoomApi(GroupClass groupClass) {
            super(null);
            Intrinsics.checkNotNullParameter(groupClass, "groupClass");
            this.groupClass = groupClass;
        }

        public GroupClass getGroupClass() {
            return this.groupClass;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Checks identity, then that other is an OldRoomApi, then compares GroupClass values; a
         * Room or Zone with the same GroupClass never matches.
         */
        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof OldRoomApi) {
                    OldRoomApi oldRoomApi = (OldRoomApi) other;
                    if (Intrinsics.areEqual(getGroupClass(), oldRoomApi.getGroupClass())) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        /**
         * The hash is just the GroupClass hash, so the three variants share a hash code for the
         * same GroupClass while equals still tells them apart.
         */
        public int hashCode() {
            GroupClass groupClass = getGroupClass();
            return groupClass != null ? groupClass.hashCode() : 0;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("OldRoomApi(groupClass=");
            stringBuilder.append(getGroupClass());
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        /**
         * Only the enum name is written; the subclass is not, so the reader must use this class's
         * CREATOR.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeString(this.groupClass.name());
        }
    }

    /**
     * Same field and parcel format as OldRoomApi; only the type differs.
     */
    public static final class Room extends GroupListIconArgs {
        public static final Creator CREATOR = new GroupListIconArgsRoomCreator();
        private final GroupClass groupClass;

        public static final class GroupListIconArgsRoomCreator implements Creator<Room> {
            public Room createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Mirror of writeToParcel: one string, the GroupClass name.
                return new Room(GroupClass.valueOf(parcel.readString()));
            }

            public Room[] newArray(int size) {
                return new Room[size];
            }
        }

        public Room(GroupClass groupClass) {
            super(null);
            Intrinsics.checkNotNullParameter(groupClass, "groupClass");
            this.groupClass = groupClass;
        }

        public GroupClass getGroupClass() {
            return this.groupClass;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                // Only another Room can be equal, even if an OldRoomApi or Zone holds the same
                // GroupClass.
                if (other instanceof Room) {
                    Room room = (Room) other;
                    if (Intrinsics.areEqual(getGroupClass(), room.getGroupClass())) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            GroupClass groupClass = getGroupClass();
            return groupClass != null ? groupClass.hashCode() : 0;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Room(groupClass=");
            stringBuilder.append(getGroupClass());
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeString(this.groupClass.name());
        }
    }

    /**
     * Same field and parcel format as the other two variants; distinct from WhatToControl.Zone,
     * which holds a GroupId.
     */
    public static final class Zone extends GroupListIconArgs {
        public static final Creator CREATOR = new GroupListIconArgsZoneCreator();
        private final GroupClass groupClass;

        public static final class GroupListIconArgsZoneCreator implements Creator<Zone> {
            public Zone createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Reads one string and maps it back with valueOf; a null or unknown name throws.
                return new Zone(GroupClass.valueOf(parcel.readString()));
            }

            public Zone[] newArray(int size) {
                return new Zone[size];
            }
        }

        public Zone(GroupClass groupClass) {
            super(null);
            Intrinsics.checkNotNullParameter(groupClass, "groupClass");
            this.groupClass = groupClass;
        }

        public GroupClass getGroupClass() {
            return this.groupClass;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                // Only another Zone of this class can be equal.
                if (other instanceof Zone) {
                    Zone zone = (Zone) other;
                    if (Intrinsics.areEqual(getGroupClass(), zone.getGroupClass())) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            GroupClass groupClass = getGroupClass();
            return groupClass != null ? groupClass.hashCode() : 0;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Zone(groupClass=");
            stringBuilder.append(getGroupClass());
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Must stay a single string so GroupListIconArgsZoneCreator can read it back.
            parcel.writeString(this.groupClass.name());
        }
    }
}

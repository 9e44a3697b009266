/*
 * Describes the target of a control action as one of five Parcelable variants: the whole home, a
 * list of light ids, nothing, a list of room GroupIds, or one zone GroupId. Home and Nothing are
 * singletons with no data, so each parcels one marker int that its Creator maps back to INSTANCE.
 * Lights and Rooms write a count followed by elements, Zone writes one GroupId, and each Creator
 * reads in that same order. The data-bearing variants compare by contents, while Home and Nothing
 * have no equals of their own and compare by identity.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue2.adk.common.room.GroupId;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public abstract class WhatToControl implements Parcelable {
    private WhatToControl() {
    }

    /**
     * The marker argument is ignored; each subclass passes null to reach the private constructor.
     */
    public WhatToControl(DefaultConstructorMarker marker) {
        this();
    }

    public static final class Home extends WhatToControl {
        public static final Creator CREATOR = new WhatToControlHomeCreator();
        /**
         * The private constructor, plus a Creator that returns this field, keeps Home a single
         * shared instance, so == comparisons still hold after unparceling.
         */
        public static final Home INSTANCE = new Home();

        static {
            // Creates a GroupId and discards it
            new GroupId(0);
        }

        public static final class WhatToControlHomeCreator implements Creator<Home> {
            public Home createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // writeToParcel always writes 1, so a parcel written by Home yields INSTANCE; a 0
                // at this position yields null rather than a new Home.
                return parcel.readInt() != 0 ? Home.INSTANCE : null;
            }

            public Home[] newArray(int size) {
                return new Home[size];
            }
        }

        private Home() {
            super(null);
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The 1 carries no data; it only gives createFromParcel something to test against 0.
            parcel.writeInt(1);
        }
    }

    public static final class Lights extends WhatToControl {
        public static final Creator CREATOR = new WhatToControlLightsCreator();
        /**
         * Equality and hash follow List semantics and so depend on order: a list of a then b
         * differs from b then a.
         */
        private final List<String> lightIds;

        public static final class WhatToControlLightsCreator implements Creator<Lights> {
            public Lights createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // createStringArrayList reads the size and strings written by writeStringList; a
                // null list read back fails the constructor's null check.
                return new Lights(parcel.createStringArrayList());
            }

            public Lights[] newArray(int size) {
                return new Lights[size];
            }
        }

        /**
         * The list is stored as passed, not copied, so later changes made by the caller show
         * through in this object.
         */
        public Lights(List<String> lightIds) {
            super(null);
            Intrinsics.checkNotNullParameter(lightIds, "lightIds");
            this.lightIds = lightIds;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Lights) {
                    Lights lights = (Lights) other;
                    if (Intrinsics.areEqual(this.lightIds, lights.lightIds)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            List list = this.lightIds;
            return list != null ? list.hashCode() : 0;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Lights(lightIds=");
            stringBuilder.append(this.lightIds);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            parcel.writeStringList(this.lightIds);
        }
    }

    public static final class Nothing extends WhatToControl {
        public static final Creator CREATOR = new WhatToControlNothingCreator();
        /**
         * Single shared instance, handled the same way as Home.INSTANCE.
         */
        public static final Nothing INSTANCE = new Nothing();

        public static final class WhatToControlNothingCreator implements Creator<Nothing> {
            public Nothing createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Same marker scheme as Home: nonzero gives INSTANCE, zero gives null.
                return parcel.readInt() != 0 ? Nothing.INSTANCE : null;
            }

            public Nothing[] newArray(int size) {
                return new Nothing[size];
            }
        }

        private Nothing() {
            super(null);
        }

        public int describeContents() {
            return 0;
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Marker only, checked against 0 by createFromParcel.
            parcel.writeInt(1);
        }
    }

    public static final class Rooms extends WhatToControl {
        public static final Creator CREATOR = new WhatToControlRoomsCreator();
        /**
         * Room ids in order; each is written with writeParcelable, so GroupId must itself be
         * Parcelable.
         */
        private final List<GroupId> roomIds;

        public static final class WhatToControlRoomsCreator implements Creator<Rooms> {
            public Rooms createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Reads the count that writeToParcel writes first; a negative count makes the
                // ArrayList constructor throw before any element is read.
                int n = parcel.readInt();
                List<GroupId> arrayList = new ArrayList<>(n);
                int i = 0;
                // Example: a count of 2 leads to exactly two readParcelable calls, in the order
                // the elements were written.
                while (i != n) {
                    // Rooms' class loader is used to resolve the GroupId class recorded in the
                    // parcel; a null element written earlier comes back as null and is kept.
                    arrayList.add((GroupId) parcel.readParcelable(Rooms.class.getClassLoader()));
                    i++;
                }
                return new Rooms(arrayList);
            }

            public Rooms[] newArray(int size) {
                return new Rooms[size];
            }
        }

        public Rooms(List<GroupId> roomIds) {
            super(null);
            Intrinsics.checkNotNullParameter(roomIds, "roomIds");
            this.roomIds = roomIds;
        }

        public final List<GroupId> getRoomIds() {
            return this.roomIds;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Rooms) {
                    Rooms rooms = (Rooms) other;
                    // List equality, so the same ids in a different order are not equal.
                    if (Intrinsics.areEqual(this.roomIds, rooms.roomIds)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            List list = this.roomIds;
            return list != null ? list.hashCode() : 0;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Rooms(roomIds=");
            stringBuilder.append(this.roomIds);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            List<GroupId> list = this.roomIds;
            // Count first, then each element, the exact order createFromParcel expects; the flags
            // are passed on to each GroupId.
            parcel.writeInt(list.size());
            for (GroupId parcelable : list) {
                parcel.writeParcelable(parcelable, flags);
            }
        }
    }

    public static final class Zone extends WhatToControl {
        public static final Creator CREATOR = new WhatToControlZoneCreator();
        /**
         * The zone's group id, non-null once constructed.
         */
        private final GroupId zoneId;

        public static final class WhatToControlZoneCreator implements Creator<Zone> {
            public Zone createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // A null read here fails the constructor's null check, so a Zone never holds a
                // null id.
                return new Zone((GroupId) parcel.readParcelable(Zone.class.getClassLoader()));
            }

            public Zone[] newArray(int size) {
                return new Zone[size];
            }
        }

        public Zone(GroupId zoneId) {
            super(null);
            Intrinsics.checkNotNullParameter(zoneId, "zoneId");
            this.zoneId = zoneId;
        }

        public final GroupId getZoneId() {
            return this.zoneId;
        }

        public int describeContents() {
            return 0;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Zone) {
                    Zone zone = (Zone) other;
                    if (Intrinsics.areEqual(this.zoneId, zone.zoneId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        public int hashCode() {
            GroupId groupId = this.zoneId;
            // zoneId is never null after construction, so the hash is simply the GroupId hash.
            return groupId != null ? groupId.hashCode() : 0;
        }

        public String toString() {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Zone(zoneId=");
            stringBuilder.append(this.zoneId);
            stringBuilder.append(")");
            return stringBuilder.toString();
        }

        public void writeToParcel(Parcel parcel, int flags) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // writeParcelable records the GroupId class along with its contents, and
            // createFromParcel uses that together with Zone's class loader to rebuild it.
            parcel.writeParcelable(this.zoneId, flags);
        }
    }
}

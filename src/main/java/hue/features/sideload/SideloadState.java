/*
 * Models the sideload lifecycle as three Parcelable states: NotStarted, a single shared instance;
 * InProgress, with a stage and two counts; and Done, with a success flag. Each subclass writes its
 * fields to a Parcel, and its CREATOR reads them back in the same order. The write side and the
 * read side therefore have to be changed together.
 */
package hue.features.sideload;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue.sdk.wrapper.sideloader.SideloadStage;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SideloadState implements Parcelable {

    public static final class Done extends SideloadState {
        /**
         * Rebuilds a Done from a Parcel, reading the layout that writeToParcel below produces.
         */
        public static final Creator CREATOR = new DoneCreator();
        private final boolean success;

        @Override
        public int describeContents() {
            return 0;
        }

        public Done(boolean z) {
            super(null);
            this.success = z;
        }

        public final boolean isSuccess() {
            return this.success;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // A boolean is stored as an int: true writes 1 and false writes 0. On reading, any
            // nonzero value becomes true.
            parcel.writeInt(this.success ? 1 : 0);
        }

        public static final class DoneCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final Done createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                return new Done(parcel.readInt() != 0);
            }

            @Override // android.os.Parcelable.Creator
            public final Done[] newArray(int i) {
                return new Done[i];
            }
        }
    }

    public static final class InProgress extends SideloadState {
        public static final Creator CREATOR = new InProgressCreator();
        private final int progress;
        private final SideloadStage sideloadStage;
        private final int total;

        @Override
        public int describeContents() {
            return 0;
        }

        public InProgress(SideloadStage sideloadStage2, int i, int i2) {
            super(null);
            Intrinsics.checkNotNullParameter(sideloadStage2, "sideloadStage");
            this.sideloadStage = sideloadStage2;
            this.progress = i;
            this.total = i2;
        }

        public final int getProgress() {
            return this.progress;
        }

        public final SideloadStage getSideloadStage() {
            return this.sideloadStage;
        }

        public final int getTotal() {
            return this.total;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // The stage is stored by its enum name and rebuilt with valueOf, which throws for a
            // name that is not a SideloadStage constant.
            parcel.writeString(this.sideloadStage.name());
            parcel.writeInt(this.progress);
            parcel.writeInt(this.total);
        }

        public static final class InProgressCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final InProgress createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // Java evaluates arguments left to right, so the first int read becomes progress
                // and the second becomes total, matching the write order. For example, writing 40
                // then 100 reads back as progress 40 and total 100.
                return new InProgress(SideloadStage.valueOf(parcel.readString()), parcel.readInt(), parcel.readInt());
            }

            @Override // android.os.Parcelable.Creator
            public final InProgress[] newArray(int i) {
                return new InProgress[i];
            }
        }
    }

    public static final class NotStarted extends SideloadState {
        public static final Creator CREATOR = new NotStartedCreator();
        /**
         * The constructor is private, so this is the only instance and can be compared by
         * identity.
         */
        public static final NotStarted INSTANCE = new NotStarted();

        @Override
        public int describeContents() {
            return 0;
        }

        private NotStarted() {
            super(null);
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // NotStarted has no fields; the 1 written here is the marker that NotStartedCreator
            // checks.
            parcel.writeInt(1);
        }

        public static final class NotStartedCreator implements Creator {
            @Override // android.os.Parcelable.Creator
            public final NotStarted createFromParcel(Parcel parcel) {
                Intrinsics.checkNotNullParameter(parcel, "in");
                // A nonzero marker yields the shared INSTANCE rather than a new object, so
                // NotStarted stays a single object across parcelling.
                if (parcel.readInt() != 0) {
                    return NotStarted.INSTANCE;
                }
                return null;
            }

            @Override // android.os.Parcelable.Creator
            public final NotStarted[] newArray(int i) {
                return new NotStarted[i];
            }
        }
    }

    private SideloadState() {
    }

    /**
     * Subclass constructors pass null to this marker constructor, which delegates to the private
     * one.
     */
    public SideloadState(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}

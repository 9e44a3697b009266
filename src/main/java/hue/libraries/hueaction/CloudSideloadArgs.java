/*
 * Immutable Parcelable holding a CompletionAction and a mandatory flag for a cloud sideload.
 * equals, hashCode and toString are all based on those two fields. The action is parcelled by enum
 * name and the flag as 1 or 0, and both are read back in that order.
 */
package hue.libraries.hueaction;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class CloudSideloadArgs implements Parcelable {

    public static final Creator CREATOR = new CloudSideloadArgsCreator();
    private final CompletionAction completionAction;
    private final boolean isMandatory;

    @Override
    public int describeContents() {
        return 0;
    }

    public CloudSideloadArgs(CompletionAction completionAction2, boolean z) {
        Intrinsics.checkNotNullParameter(completionAction2, "completionAction");
        this.completionAction = completionAction2;
        this.isMandatory = z;
    }

    public final CompletionAction getCompletionAction() {
        return this.completionAction;
    }

    public final boolean isMandatory() {
        return this.isMandatory;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.completionAction.name());
        parcel.writeInt(this.isMandatory ? 1 : 0);
    }

    public static final class CloudSideloadArgsCreator implements Creator {
        @Override // android.os.Parcelable.Creator
        public final CloudSideloadArgs createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // valueOf throws for an unknown action name, and any nonzero int reads back as
            // mandatory.
            return new CloudSideloadArgs(CompletionAction.valueOf(parcel.readString()), parcel.readInt() != 0);
        }

        @Override // android.os.Parcelable.Creator
        public final CloudSideloadArgs[] newArray(int i) {
            return new CloudSideloadArgs[i];
        }
    }

    @Override
    public boolean equals(Object obj) {
        // The same object is equal at once; otherwise the other object must be a CloudSideloadArgs
        // with the same action and the same flag.
        if (this != obj) {
            if (obj instanceof CloudSideloadArgs) {
                CloudSideloadArgs cloudSideloadArgs = (CloudSideloadArgs) obj;
                if (Intrinsics.areEqual(this.completionAction, cloudSideloadArgs.completionAction)) {
                    if (this.isMandatory == cloudSideloadArgs.isMandatory) {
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
        CompletionAction completionAction2 = this.completionAction;
        // The hash is 31 times the action's hash, plus 1 when mandatory and 0 otherwise. For
        // example, an action hash of 7 with mandatory set gives 218. An enum's hashCode is
        // identity-based, so these values are not stable across processes.
        int hashCode = (completionAction2 != null ? completionAction2.hashCode() : 0) * 31;
        boolean z = this.isMandatory;
        return hashCode + (z ? 1 : 0);
    }

    @Override
    public String toString() {
        return "CloudSideloadArgs(completionAction=" + this.completionAction + ", isMandatory=" + this.isMandatory + ")";
    }
}

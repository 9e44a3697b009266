/*
 * Immutable value holding a behavior's id, five lists of related ids (scenes, groups, schedules,
 * rules, sensors) and a resource link id, which can be passed through an Android Parcel.
 * writeToParcel and the nested creator must handle the fields in the same order: the id string,
 * the five string lists, then the link string. equals, hashCode and toString all cover the same
 * seven fields, so two instances are equal only when every id matches and every list holds the
 * same elements in the same order.
 */
package com.philips.lighting.hue2.adk.behavior;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

@SuppressLint({"ParcelCreator"})
public final class NEW_BehaviorId implements Parcelable {
    // The platform finds a Parcelable's creator through this static field name when it rebuilds
    // instances from a Parcel.
    public static final Parcelable.Creator CREATOR = new BehaviorIdCreator();

    public static final class BehaviorIdCreator implements Creator {
        /**
         * Reads values in exactly the order writeToParcel writes them. Swapping two of the list
         * reads would put ids under the wrong category without any error. A null string or list in
         * the parcel makes the constructor's checks throw.
         */
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return new NEW_BehaviorId(in.readString(), in.createStringArrayList(), in.createStringArrayList(), in.createStringArrayList(), in.createStringArrayList(), in.createStringArrayList(), in.readString());
        }

        public final Object[] newArray(int size) {
            return new NEW_BehaviorId[size];
        }
    }

    // Zero means no special objects, such as file descriptors, are written by writeToParcel.
    public int describeContents() {
        return 0;
    }

    // Every argument must be non-null, or a Kotlin check throws before any field is set. The lists
    // are stored exactly as passed, not copied, so later changes the caller makes to them show
    // through this object's equals and hashCode.
    public NEW_BehaviorId(String id, List<String> sceneIds, List<String> groupIds, List<String> scheduleIds, List<String> ruleIds, List<String> sensorIds, String resourceLinkId) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(sceneIds, "sceneIds");
        Intrinsics.checkParameterIsNotNull(groupIds, "groupIds");
        Intrinsics.checkParameterIsNotNull(scheduleIds, "scheduleIds");
        Intrinsics.checkParameterIsNotNull(ruleIds, "ruleIds");
        Intrinsics.checkParameterIsNotNull(sensorIds, "sensorIds");
        Intrinsics.checkParameterIsNotNull(resourceLinkId, "resourceLinkId");
        this.id = id;
        this.sceneIds = sceneIds;
        this.groupIds = groupIds;
        this.scheduleIds = scheduleIds;
        this.ruleIds = ruleIds;
        this.sensorIds = sensorIds;
        this.resourceLinkId = resourceLinkId;
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.id);
        parcel.writeStringList(this.sceneIds);
        parcel.writeStringList(this.groupIds);
        parcel.writeStringList(this.scheduleIds);
        parcel.writeStringList(this.ruleIds);
        parcel.writeStringList(this.sensorIds);
        parcel.writeString(this.resourceLinkId);
    }

    // Returns true at once for the same reference. Otherwise only another NEW_BehaviorId whose
    // seven fields are all equal matches; Intrinsics.areEqual compares them null-safely.
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof NEW_BehaviorId) {
                NEW_BehaviorId other = (NEW_BehaviorId) obj;
                if (Intrinsics.areEqual(this.id, other.id) && Intrinsics.areEqual(this.sceneIds, other.sceneIds) && Intrinsics.areEqual(this.groupIds, other.groupIds) && Intrinsics.areEqual(this.scheduleIds, other.scheduleIds) && Intrinsics.areEqual(this.ruleIds, other.ruleIds) && Intrinsics.areEqual(this.sensorIds, other.sensorIds) && Intrinsics.areEqual(this.resourceLinkId, other.resourceLinkId)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // Folds the seven fields in a fixed order with the usual multiplier of 31, so it agrees with
    // equals. For example, if every field hashed to 0 except id, with hash h, the result would be
    // h times 31 to the sixth power, wrapping on int overflow.
    public final int hashCode() {
        String stringValue = this.id;
        int hashCode = (stringValue != null ? stringValue.hashCode() : 0) * 31;
        List sceneIdList = this.sceneIds;
        hashCode = (hashCode + (sceneIdList != null ? sceneIdList.hashCode() : 0)) * 31;
        List groupIdList = this.groupIds;
        hashCode = (hashCode + (groupIdList != null ? groupIdList.hashCode() : 0)) * 31;
        List scheduleIdList = this.scheduleIds;
        hashCode = (hashCode + (scheduleIdList != null ? scheduleIdList.hashCode() : 0)) * 31;
        List ruleIdList = this.ruleIds;
        hashCode = (hashCode + (ruleIdList != null ? ruleIdList.hashCode() : 0)) * 31;
        List sensorIdList = this.sensorIds;
        hashCode = (hashCode + (sensorIdList != null ? sensorIdList.hashCode() : 0)) * 31;
        stringValue = this.resourceLinkId;
        return hashCode + (stringValue != null ? stringValue.hashCode() : 0);
    }

    public final String toString() {
        return "NEW_BehaviorId(id=" + this.id + ", sceneIds=" + this.sceneIds + ", groupIds=" + this.groupIds + ", scheduleIds=" + this.scheduleIds + ", ruleIds=" + this.ruleIds + ", sensorIds=" + this.sensorIds + ", resourceLinkId=" + this.resourceLinkId + ")";
    }

    private final List<String> ruleIds;
    private final List<String> sensorIds;
    private final String id;
    private final List<String> sceneIds;
    private final List<String> groupIds;
    private final List<String> scheduleIds;
    private final String resourceLinkId;
}

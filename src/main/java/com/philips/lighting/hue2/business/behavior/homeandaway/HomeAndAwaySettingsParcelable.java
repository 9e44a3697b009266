/*
 * Holds home-and-away settings in a form that survives Parcel transfer: days, triggers, scene ids,
 * an active flag, a location and an exit-notification flag. The public constructor copies the
 * three lists, so later changes to the caller's lists do not reach this object, though the getters
 * hand out the internal lists directly. writeToParcel and the Parcel constructor must keep the
 * same field order. Each list is preceded by a presence byte, followed by the active byte, the
 * location via writeValue, and the notifyOnExit byte. equals compares all six fields.
 */
package com.philips.lighting.hue2.business.behavior.homeandaway;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue2.common.rules.conditions.presence.triggers.HomeAndAwayTrigger;
import com.philips.lighting.hue2.model.GeoLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HomeAndAwaySettingsParcelable implements Parcelable {

    private List<Integer> days;
    private List<HomeAndAwayTrigger> triggers;
    private List<Integer> sceneIds;
    private boolean active;
    private GeoLocation location;
    private boolean notifyOnExit;

    public static final Creator<HomeAndAwaySettingsParcelable> CREATOR = new Creator<HomeAndAwaySettingsParcelable>() {
        @Override
        public HomeAndAwaySettingsParcelable createFromParcel(Parcel in) {
            return new HomeAndAwaySettingsParcelable(in);
        }

        @Override
        public HomeAndAwaySettingsParcelable[] newArray(int size) {
            return new HomeAndAwaySettingsParcelable[size];
        }
    };

    public HomeAndAwaySettingsParcelable(List<Integer> days, List<HomeAndAwayTrigger> triggers,
                                         List<Integer> sceneIds, boolean active,
                                         GeoLocation location, boolean notifyOnExit) {
        // Copying throws NullPointerException for a null list, so only the Parcel constructor can
        // leave a list field null.
        this.days = new ArrayList<>(days);
        this.triggers = new ArrayList<>(triggers);
        this.sceneIds = new ArrayList<>(sceneIds);
        this.active = active;
        this.location = location;
        this.notifyOnExit = notifyOnExit;
    }

    public List<Integer> getDays() {
        return days;
    }

    public List<HomeAndAwayTrigger> getTriggers() {
        return triggers;
    }

    public List<Integer> getSceneIds() {
        return sceneIds;
    }

    public GeoLocation getLocation() {
        return location;
    }

    public boolean isNotifyOnExit() {
        return notifyOnExit;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof HomeAndAwaySettingsParcelable)) {
            return false;
        }

        HomeAndAwaySettingsParcelable that = (HomeAndAwaySettingsParcelable) o;

        if (this.active != that.isActive()) {
            return false;
        }

        if (this.notifyOnExit != that.isNotifyOnExit()) {
            return false;
        }

        // Objects.equals treats two null locations as equal and avoids a NullPointerException.
        if (!Objects.equals(location, that.getLocation())) {
            return false;
        }

        // List equality is order-sensitive: triggers [a, b] and [b, a] make the objects unequal.
        if (!this.getTriggers().equals(that.getTriggers())) {
            return false;
        }

        if (!this.getDays().equals(that.getDays())) {
            return false;
        }

        if (!this.getSceneIds().equals(that.getSceneIds())) {
            return false;
        }

        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The presence byte lets the reader tell a null list (0x00) from an empty one (0x01
        // followed by zero elements).
        if (days == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(days);
        }
        if (triggers == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(triggers);
        }
        if (sceneIds == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(sceneIds);
        }
        dest.writeByte((byte) (active ? 0x01 : 0x00));
        // writeValue records a type tag before the value, so a null location round-trips as null.
        dest.writeValue(location);
        dest.writeByte((byte) (notifyOnExit ? 0x01 : 0x00));
    }

    @SuppressWarnings("unchecked")
    protected HomeAndAwaySettingsParcelable(Parcel in) {
        // Reads must mirror the write order exactly; one mismatch shifts every later read onto the
        // wrong bytes.
        if (in.readByte() == 0x01) {
            days = new ArrayList<Integer>();
            in.readList(days, Integer.class.getClassLoader());
        } else {
            days = null;
        }
        if (in.readByte() == 0x01) {
            triggers = new ArrayList<HomeAndAwayTrigger>();
            // The HomeAndAwayTrigger class loader is needed to rebuild the trigger elements from
            // the parcel.
            in.readList(triggers, HomeAndAwayTrigger.class.getClassLoader());
        } else {
            triggers = null;
        }
        if (in.readByte() == 0x01) {
            sceneIds = new ArrayList<Integer>();
            in.readList(sceneIds, Integer.class.getClassLoader());
        } else {
            sceneIds = null;
        }
        // Any nonzero byte reads as true, matching the 0x01 and 0x00 that writeToParcel writes.
        active = in.readByte() != 0x00;
        location = (GeoLocation) in.readValue(GeoLocation.class.getClassLoader());
        notifyOnExit = in.readByte() != 0x00;
    }

}

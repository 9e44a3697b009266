/*
 * Carries a personal routine's settings (triggers, name, description, subtitle, flags, light ids,
 * actions, sequence and position) through Android Parcels. The field constructor builds it from
 * values, writeToParcel flattens it, and CREATOR rebuilds it through the Parcel constructor, which
 * must read the fields in exactly the order they were written. Each trigger is written as its type
 * name followed by the trigger itself, so that the matching subclass can be chosen when reading.
 */
package com.philips.lighting.hue2.fragment.routines.personal;

import android.os.Parcel;
import android.os.Parcelable;

import com.philips.lighting.hue2.model.RoutineAction;
import com.philips.lighting.hue2.fragment.routines.personal.offtrigger.OffTrigger;
import com.philips.lighting.hue2.fragment.routines.personal.ontrigger.OnTrigger;

import java.util.ArrayList;
import java.util.List;

public class PersonalRoutineSettingsParcelable implements Parcelable {

    private final OnTrigger onTrigger;
    private final OffTrigger offTrigger;
    private final String description;
    private final String name;
    private final int sequence;
    private final int position;

    private boolean enabled;
    private boolean active;
    private String subtitle;
    private List<Integer> lightIds;
    private List<RoutineAction> actions;

    public PersonalRoutineSettingsParcelable(String name, String description, String subtitle,
                                             OnTrigger onTrigger, OffTrigger offTrigger,
                                             boolean active, boolean enabled,
                                             List<Integer> lightIds, List<RoutineAction> actions,
                                             int sequence, int position) {
        this.name = name;
        this.description = description;
        this.onTrigger = onTrigger;
        this.subtitle = subtitle;
        this.enabled = enabled;
        this.active = active;
        // Both lists are copied into new ArrayLists, so later changes to the caller's lists do not
        // reach this object; a null list throws NullPointerException.
        this.lightIds = new ArrayList<>(lightIds);
        this.actions = new ArrayList<>(actions);
        this.offTrigger = offTrigger;
        this.sequence = sequence;
        this.position = position;
    }

    public int getSequence() {
        return sequence;
    }

    public OffTrigger getOffTrigger() {
        return offTrigger;
    }

    public OnTrigger getOnTrigger() {
        return onTrigger;
    }

    public int getPosition() {
        return position;
    }

    public String getDescription() {
        return description;
    }

    public List<Integer> getLightIds() {
        return lightIds;
    }

    public List<RoutineAction> getActions() {
        return actions;
    }

    public String getName() {
        return name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(description);
        out.writeString(subtitle);
        // Both triggers must be non-null here, because their type names are written before the
        // objects themselves.
        out.writeString(onTrigger.getTriggerType().name());
        out.writeParcelable(onTrigger, 0);
        out.writeString(offTrigger.getType().name());
        out.writeParcelable(offTrigger, 0);
        out.writeInt(sequence);
        out.writeInt(position);
        // Booleans go in as 1 or 0 ints and are read back by comparing with 1.
        out.writeInt(enabled ? 1 : 0);
        out.writeInt(active ? 1 : 0);
        out.writeList(lightIds);
        out.writeList(actions);
    }

    public static final Parcelable.Creator<PersonalRoutineSettingsParcelable> CREATOR
            = new Parcelable.Creator<PersonalRoutineSettingsParcelable>() {
        public PersonalRoutineSettingsParcelable createFromParcel(Parcel in) {
            return new PersonalRoutineSettingsParcelable(in);
        }

        public PersonalRoutineSettingsParcelable[] newArray(int size) {
            return new PersonalRoutineSettingsParcelable[size];
        }
    };

    public PersonalRoutineSettingsParcelable(android.os.Parcel in) {
        name = in.readString();
        description = in.readString();
        subtitle = in.readString();
        // Java evaluates arguments left to right, so the type name is read before the trigger data
        // that follows it, which matches the write order.
        onTrigger = OnTrigger.readFromParcel(in.readString(), in);
        offTrigger = OffTrigger.fromParcel(in.readString(), in);
        sequence = in.readInt();
        position = in.readInt();
        enabled = in.readInt() == 1;
        active = in.readInt() == 1;
        lightIds = new ArrayList<>();
        // Lists are read into fresh ArrayLists, using the class loader of their element type.
        in.readList(lightIds, Integer.class.getClassLoader());
        actions = new ArrayList<>();
        in.readList(actions, RoutineAction.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds no file descriptors.
        return 0;
    }
}

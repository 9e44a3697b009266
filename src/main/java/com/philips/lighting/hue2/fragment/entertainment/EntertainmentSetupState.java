package com.philips.lighting.hue2.fragment.entertainment;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;

/**
 * The entertainment area being set up: its name and, when an existing area is changed, its group.
 * Standalone when the setup was started for another app, which gets control back at its end.
 */
public final class EntertainmentSetupState {
    public static final EntertainmentSetupState INSTANCE = new EntertainmentSetupState();

    private String name = "";
    private Group group;
    private GroupClass groupClass = GroupClass.TV;
    private boolean standaloneFlow;

    private EntertainmentSetupState() {
    }

    public String getName() {
        return name;
    }

    /** A new area (in front of a TV): the name is set and no group is changed. */
    public void setName(String name) {
        this.name = name;
        this.group = null;
        this.groupClass = GroupClass.TV;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    /** An existing area is changed. */
    public void setGroup(Group group) {
        this.group = group;
        this.name = group.getName();
        this.groupClass = group.getGroupClass();
    }

    /** The area of that group id on the current bridge is changed; a new one when there is none. */
    public void setGroupId(String groupId) {
        com.philips.lighting.hue.sdk.wrapper.domain.Bridge bridge =
                com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider.INSTANCE.getNullableBridge();
        Group found = bridge != null ? bridge.getBridgeState().getGroup(groupId) : null;
        if (found != null) {
            setGroup(found);
        } else {
            setName("");
        }
    }

    public boolean hasGroup() {
        return group != null;
    }

    public Group getGroup() {
        return group;
    }

    public boolean isStandaloneFlow() {
        return standaloneFlow;
    }

    public void setStandaloneFlow(boolean standaloneFlow) {
        this.standaloneFlow = standaloneFlow;
    }
}

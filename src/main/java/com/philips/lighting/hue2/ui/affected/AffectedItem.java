package com.philips.lighting.hue2.ui.affected;

/**
 * A resource of the bridge that goes with a deletion: a scene of the deleted room, or a routine
 * or a switch's rule that acts on what is deleted. Its address is its place on the bridge
 * ("/rules/3"); its group is the room or zone it acts on (null for all lights).
 */
public final class AffectedItem {
    public enum Kind { SCENE, ROUTINE, SWITCH }

    private final Kind kind;
    private final String name;
    private final String address;
    private final String groupId;

    public AffectedItem(Kind kind, String name, String address, String groupId) {
        this.kind = kind;
        this.name = name;
        this.address = address;
        this.groupId = groupId;
    }

    public Kind getKind() {
        return kind;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getGroupId() {
        return groupId;
    }
}

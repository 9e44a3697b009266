package com.philips.lighting.hue2.adk.common.room;

import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;

/**
 * A room (or zone, or the whole home: id 0) a routine acts on, by its id and name.
 */
public class Room {
    private final int id;
    private final String name;

    public Room(int id, String name) {
        this.id = id;
        this.name = name;
    }

    /** The bridge's group as a room; a group the bridge does not have keeps its id, without a name. */
    public static Room of(int id, Group group) {
        return new Room(id, group != null ? group.getName() : "");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

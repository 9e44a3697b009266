package com.philips.lighting.hue2.adk.common.room;

import java.util.List;

/**
 * Finds a group in a list by its id.
 */
public final class RoomFinder {
    private RoomFinder() {
    }

    /** The first group with the id, or null. */
    public static HueGroup findById(List<HueGroup> groups, int id) {
        for (HueGroup group : groups) {
            if (group.getId() == id) {
                return group;
            }
        }
        return null;
    }
}

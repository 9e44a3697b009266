package com.philips.lighting.hue2.common.rooms;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.List;

/**
 * A room (or other group) with the bridge's light points in it.
 */
public abstract class Room {
    private final int identifier;
    private final String name;
    private final GroupClass groupClass;
    private final List<LightPoint> lights;
    private final GroupType groupType;

    protected Room(int identifier, String name, GroupClass groupClass, List<LightPoint> lights,
            GroupType groupType) {
        this.identifier = identifier;
        this.name = name;
        this.groupClass = groupClass;
        this.lights = lights;
        this.groupType = groupType;
    }

    public int getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public GroupClass getGroupClass() {
        return groupClass;
    }

    public List<LightPoint> getLights() {
        return lights;
    }

    public GroupType getGroupType() {
        return groupType;
    }
}

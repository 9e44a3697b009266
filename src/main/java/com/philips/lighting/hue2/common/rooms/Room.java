package com.philips.lighting.hue2.common.rooms;

import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupClass;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.GroupType;

import java.util.ArrayList;
import java.util.List;

/**
 * A room (or other group) with the bridge's light points in it. A screen that changes a room
 * changes its name, class and lights here before saving it.
 */
public abstract class Room {
    private final int identifier;
    private String name;
    private GroupClass groupClass;
    private List<LightPoint> lights;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setGroupClass(GroupClass groupClass) {
        this.groupClass = groupClass;
    }

    public int getLightCount() {
        return lights.size();
    }

    /** The unique identifiers of its lights. */
    public List<String> getLightIds() {
        List<String> ids = new ArrayList<>();
        for (LightPoint light : lights) {
            ids.add(light.getLightConfiguration().getUniqueIdentifier());
        }
        return ids;
    }

    /** The room, now with these lights. */
    public Room withLights(List<LightPoint> lights) {
        this.lights = lights;
        return this;
    }
}

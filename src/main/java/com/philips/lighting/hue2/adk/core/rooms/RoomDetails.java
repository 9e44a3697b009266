package com.philips.lighting.hue2.adk.core.rooms;

import com.philips.lighting.hue.sdk.wrapper.device.light.Light;
import com.philips.lighting.hue.sdk.wrapper.domain.device.light.LightPoint;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.ArrayList;
import java.util.List;

/** A room of the bridge with the state of its lights now. */
public final class RoomDetails {
    private final Room room;

    public RoomDetails(Room room) {
        this.room = room;
    }

    public int getIdentifier() {
        return room.getIdentifier();
    }

    public String getName() {
        return room.getName();
    }

    /** The room's lights with their state now. */
    public List<Light> getLights() {
        List<Light> lights = new ArrayList<>();
        for (LightPoint light : room.getLights()) {
            lights.add(Light.Companion.newInstance(light));
        }
        return lights;
    }

    /** A room can take a scene while one of its lights answers the bridge. */
    public boolean isAvailable() {
        for (LightPoint light : room.getLights()) {
            if (Boolean.TRUE.equals(light.getLightState().isReachable())) {
                return true;
            }
        }
        return false;
    }
}

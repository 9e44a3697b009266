package com.philips.lighting.hue2.common.repository;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue.sdk.wrapper.domain.resource.Group;
import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.common.room.RoomStore;
import com.philips.lighting.hue2.adk.core.rooms.RoomDetails;
import com.philips.lighting.hue2.common.AppState;
import com.philips.lighting.hue2.common.room.RoomFilter;
import com.philips.lighting.hue2.common.rooms.Room;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's copy of each bridge's rooms and zones. The store is opened on first use.
 */
public class RoomRepository {
    private final AppState appState;
    private final RoomStore.RoomDatabaseFactory factory;
    private RoomStore store;

    public RoomRepository(AppState appState, RoomStore.RoomDatabaseFactory factory) {
        this.appState = appState;
        this.factory = factory;
    }

    private synchronized RoomStore store() {
        if (store == null) {
            store = factory.create();
        }
        return store;
    }

    /** Stores the bridge's groups in this order and remembers when the bridge was synchronised. */
    public void save(String bridgeId, List<HueGroup> groups, long time) {
        store().replace(bridgeId, groups);
        appState.getCache().put("rooms_synced_" + bridgeId, time);
    }

    /** The bridge's rooms that pass the filter, in the bridge's order. */
    public List<Room> getRooms(Bridge bridge, RoomFilter filter) {
        List<Room> rooms = new ArrayList<>();
        for (Group group : BridgeGroupsAndLightsKt.getRoomGroups(bridge, filter.getEmptyRoomFilter())) {
            rooms.add(BridgeGroupsAndLightsKt.group2Room(bridge, group));
        }
        return rooms;
    }

    /** The room or zone with this id as the bridge holds it now. */
    public RoomDetails getRoomDetails(int roomId, Bridge bridge) {
        return new RoomDetails(BridgeGroupsAndLightsKt.getRoomOrZone(bridge, roomId));
    }
}

package com.philips.lighting.hue2.common.repository;

import com.philips.lighting.hue2.adk.common.room.HueGroup;
import com.philips.lighting.hue2.adk.common.room.RoomStore;
import com.philips.lighting.hue2.common.AppState;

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
}

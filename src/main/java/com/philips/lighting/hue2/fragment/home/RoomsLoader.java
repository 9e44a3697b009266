/*
 * Static helpers that read the rooms and zones with lights from whichever bridge wrapper is
 * current when called. Without one they return an empty list.
 */
package com.philips.lighting.hue2.fragment.home;

import android.content.Context;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeWrapper;
import com.philips.lighting.hue.sdk.wrapper.device.bridge.CurrentBridgeProvider;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;
import com.philips.lighting.hue2.adk.common.room.RoomV2;
import com.philips.lighting.hue2.adk.common.room.Zone;

import java.util.Collections;
import java.util.List;

/**
 * Reads the connected bridge's rooms and zones that hold lights, with their lights' latest state.
 * Without a bridge there are none.
 */
final class RoomsLoader {
    /**
     * Only static helpers; no instances.
     */
    private RoomsLoader() {
    }

    static List<RoomV2> loadRooms(Context context) {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        // Collections.emptyList is immutable, so callers must not add to a result they got with no
        // bridge.
        return wrapper == null ? Collections.<RoomV2>emptyList() : wrapper.getRooms(EmptyRoomFilter.EXCLUDE_EMPTY);
    }

    static List<Zone> loadZones(Context context) {
        BridgeWrapper wrapper = CurrentBridgeProvider.INSTANCE.getNullableBridgeWrapper();
        return wrapper == null ? Collections.<Zone>emptyList() : wrapper.getZones(EmptyRoomFilter.EXCLUDE_EMPTY);
    }
}

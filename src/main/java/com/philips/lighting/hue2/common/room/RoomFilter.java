package com.philips.lighting.hue2.common.room;

import com.philips.lighting.hue.sdk.wrapper.device.bridge.BridgeGroupsAndLightsKt;
import com.philips.lighting.hue.sdk.wrapper.domain.Bridge;
import com.philips.lighting.hue2.adk.common.room.EmptyRoomFilter;

/** Which rooms a list of rooms gives. */
public enum RoomFilter {
    EXCLUDE_EMPTY_ROOMS(EmptyRoomFilter.EXCLUDE_EMPTY),
    INCLUDE_EMPTY_ROOMS(EmptyRoomFilter.INCLUDE_EMPTY);

    private final EmptyRoomFilter emptyRoomFilter;

    RoomFilter(EmptyRoomFilter emptyRoomFilter) {
        this.emptyRoomFilter = emptyRoomFilter;
    }

    /** Whether the bridge has no rooms that this filter or the given one lets through; true without a bridge. */
    public boolean isEmpty(Bridge bridge, EmptyRoomFilter searchType) {
        return bridge == null || (BridgeGroupsAndLightsKt.getRoomGroups(bridge, emptyRoomFilter).isEmpty()
                && BridgeGroupsAndLightsKt.getRoomGroups(bridge, searchType).isEmpty());
    }

    public EmptyRoomFilter getEmptyRoomFilter() {
        return emptyRoomFilter;
    }
}
